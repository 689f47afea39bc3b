/*
 * A read-only pair of a background category's name and its images; no code here assigns either
 * field, so both stay null unless set from outside.
 */
package com.drabelix.invitationcardmaker.model;

import java.util.ArrayList;

/** A background category. */
public class MainBG {

    private String category_name;
    private ArrayList<BackgroundImage> category_list;

    public String getCategory_name() {
        return category_name;
    }

    public ArrayList<BackgroundImage> getCategory_list() {
        return category_list;
    }
}
