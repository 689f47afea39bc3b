/*
 * A thumbnail entry with a numeric template id and an image string, with no setters, so values
 * arrive only from outside this class.
 */
package com.drabelix.invitationcardmaker.model;

/** A template's thumbnail in the home feed. */
public class PosterThumbFull {

    private int post_id;
    private String post_thumb;

    public int getPost_id() {
        return post_id;
    }

    public String getPost_thumb() {
        return post_thumb;
    }
}
