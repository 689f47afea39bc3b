/*
 * Two-string holder with only getters; both fields stay null unless set by reflection.
 */
package com.drabelix.invitationcardmaker.appmanage.model;

/** The ad-settings reply: the encrypted settings and the token that decrypts them. */
public class LoadData {

    private String data;
    private String token;

    public String getData() {
        return data;
    }

    public String getToken() {
        return token;
    }
}
