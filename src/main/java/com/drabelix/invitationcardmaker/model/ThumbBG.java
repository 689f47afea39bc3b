/*
 * A reply pairing an int error value with background categories; no code here sets either field.
 */
package com.drabelix.invitationcardmaker.model;

import java.util.ArrayList;

/** The server's answer to the background categories request. */
public class ThumbBG {

    private int error;
    private ArrayList<MainBG> thumbnail_bg;

    public int getError() {
        return error;
    }

    public ArrayList<MainBG> getThumbnail_bg() {
        return thumbnail_bg;
    }
}
