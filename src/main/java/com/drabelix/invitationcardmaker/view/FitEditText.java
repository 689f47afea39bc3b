/*
 * Adds nothing to AppCompatEditText; its only constructor is the two-argument one that layout
 * inflation calls.
 */
package com.drabelix.invitationcardmaker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The text dialog's field. */
public class FitEditText extends AppCompatEditText {

    public FitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
