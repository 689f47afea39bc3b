/*
 * A sticker category's name and its list of items; both are read-only here and null unless set
 * from outside.
 */
package com.drabelix.invitationcardmaker.model;

import java.util.ArrayList;

/** A sticker category. */
public class ThumbnailStiker {

    private String categoryName;
    private ArrayList<CategoryList> categoryList;

    public String getCategoryName() {
        return categoryName;
    }

    public ArrayList<CategoryList> getCategoryList() {
        return categoryList;
    }
}
