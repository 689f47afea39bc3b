/*
 * A reply holding an error string and the sticker categories; no code here fills either, so both
 * are null unless set from outside.
 */
package com.drabelix.invitationcardmaker.model;

import java.util.ArrayList;

/** The server's answer to the sticker categories request. */
public class StickerList {

    private String error;
    private ArrayList<ThumbnailStiker> thumbnailStiker;

    public String getError() {
        return error;
    }

    public ArrayList<ThumbnailStiker> getThumbnailStiker() {
        return thumbnailStiker;
    }
}
