/*
 * Wraps the settings in a single read-only data field.
 */
package com.drabelix.invitationcardmaker.appmanage.model;

/** The decrypted ad settings. */
public class MainAdmanage {

    private AllData data;

    public AllData getData() {
        return data;
    }
}
