/*
 * Read-only holder of five strings with no constructor or setters, so every field stays null
 * unless it is set by reflection.
 */
package com.drabelix.invitationcardmaker.appmanage.model;

/** One of the maker's own ads. */
public class CustomAd {

    private String appname;
    private String adsshort;
    private String logo;
    private String adsBigImage;
    private String packagename;

    public String getAppname() {
        return appname;
    }

    public String getAdsshort() {
        return adsshort;
    }

    public String getLogo() {
        return logo;
    }

    public String getAdsBigImage() {
        return adsBigImage;
    }

    public String getPackagename() {
        return packagename;
    }
}
