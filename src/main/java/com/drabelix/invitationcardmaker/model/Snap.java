/*
 * A feed row: a category id, a title text, a gravity and a ratio, plus the thumbnails shown in it.
 * Every field is read-only here.
 */
package com.drabelix.invitationcardmaker.model;

import java.util.ArrayList;

/** A template category of the home feed with its thumbnails. */
public class Snap {

    private int cat_id;
    private String text;
    private int gravity;
    private String ratio;
    /**
     * Null unless set from outside; callers that loop over it need to handle null.
     */
    private ArrayList<PosterThumbFull> posterThumbFulls;

    public int getCat_id() {
        return cat_id;
    }

    public String getText() {
        return text;
    }

    public int getGravity() {
        return gravity;
    }

    public String getRatio() {
        return ratio;
    }

    public ArrayList<PosterThumbFull> getPosterThumbFulls() {
        return posterThumbFulls;
    }
}
