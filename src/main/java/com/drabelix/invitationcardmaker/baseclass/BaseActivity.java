/*
 * Base activity adding a no-op hook and two typeface getters that come straight from AllConstants,
 * looked up with this activity as the context.
 */
package com.drabelix.invitationcardmaker.baseclass;

import android.graphics.Typeface;

import androidx.appcompat.app.AppCompatActivity;

import com.drabelix.invitationcardmaker.utils.AllConstants;

/**
 * The screens' shared base.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Called right before another app's screen (picker, camera) is started for a result; the app
     * keeps no state that must change then.
     */
    public void beforeStartExternalActivity() {
    }

    /**
     * Each call goes to AllConstants; this class stores no typeface.
     */
    public Typeface getTitleTypeface() {
        return AllConstants.getHeaderTypeface(this);
    }

    public Typeface getTextTypeface() {
        return AllConstants.getTextTypeface(this);
    }
}
