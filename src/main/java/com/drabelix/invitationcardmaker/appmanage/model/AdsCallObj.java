/*
 * Request body holding two strings set once in the constructor; with no setters, other values need
 * a new object.
 */
package com.drabelix.invitationcardmaker.appmanage.model;

/** The ad-settings request: the app signature hash and package name. */
public class AdsCallObj {

    private String signatureHash;
    private String packageName;

    public AdsCallObj(String signatureHash, String packageName) {
        this.signatureHash = signatureHash;
        this.packageName = packageName;
    }

    public String getSignatureHash() {
        return signatureHash;
    }

    public String getPackageName() {
        return packageName;
    }
}
