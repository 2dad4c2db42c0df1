/*
 * Plain holder for parsed settings; every field starts non-null and empty.
 */
package com.tellaza.sewingassistant.model;

import java.util.ArrayList;

public class Settings {
    public ArrayList<Region> regions;
    public ArrayList<String> languages;
    public String defaultRegion;

    public Settings()
    {
        defaultRegion = "";
        languages = new ArrayList<>();
        regions = new ArrayList<>();
    }
}
