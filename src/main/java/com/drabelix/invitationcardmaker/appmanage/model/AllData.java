/*
 * Data holder for the settings; the constructor sets only main, and customAds has no setter, so an
 * instance built here returns null for it.
 */
package com.drabelix.invitationcardmaker.appmanage.model;

import java.util.ArrayList;

/** The app's ad ids and status, and the custom ads. */
public class AllData {

    private ArrayList<AppData> main;
    private ArrayList<CustomAd> customAds;

    public AllData(ArrayList<AppData> main) {
        this.main = main;
    }

    public ArrayList<AppData> getMain() {
        return main;
    }

    public ArrayList<CustomAd> getCustomAds() {
        return customAds;
    }
}
