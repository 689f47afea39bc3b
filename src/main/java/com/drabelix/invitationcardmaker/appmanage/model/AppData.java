/*
 * Plain holder of four strings, set only through the constructor and read through getters:
 * isactive carries the status code, and the other three carry the banner, interstitial and native
 * ad ids.
 */
package com.drabelix.invitationcardmaker.appmanage.model;

/** The ad ids and the ad status ("1" AdMob, "2" AdMob when loaded, "3" none, "4" custom). */
public class AppData {

    /**
     * Kept as a string, so callers compare text codes such as "4", not numbers.
     */
    private String isactive;
    private String admobbanner;
    private String admobinterstitial;
    private String admobnative;

    public AppData(String isactive, String admobbanner, String admobinterstitial, String admobnative) {
        this.isactive = isactive;
        this.admobbanner = admobbanner;
        this.admobinterstitial = admobinterstitial;
        this.admobnative = admobnative;
    }

    public String getIsactive() {
        return isactive;
    }

    public String getAdmobbanner() {
        return admobbanner;
    }

    public String getAdmobinterstitial() {
        return admobinterstitial;
    }

    public String getAdmobnative() {
        return admobnative;
    }
}
