package com.tellaza.sewingassistant.model;

import android.content.Context;

import com.tellaza.sewingassistant.helpers.GlobalConstants;
import com.tellaza.sewingassistant.helpers.SharedPreferencesManager;

import java.util.Collections;
import java.util.Locale;

public class SettingsManager {

    private Settings settings;

    private String selectedRegion;

    public SettingsManager(Context context) {
        settings = SettingsFactory.createSettingsFromJsonFile(context, GlobalConstants.SETTINGS_JSON);
        selectedRegion = "";
        // Sorted before the saved region is checked, so the indices refer to the sorted order.
        Collections.sort(settings.regions);

        initSelectedRegion(context);
    }

    public String getLanguage() {
        // Compared exactly with the language codes listed in settings.json.
        String deviceLanguage = Locale.getDefault().getLanguage().toLowerCase();

        //If language from device do not exist in settings.json file, return english
        if (settings.languages.contains(deviceLanguage)) {
            return deviceLanguage;
        }
        return "en";
    }

    public int getRegionIndexByName(String regionName) {
        for (int i = 0; i < settings.regions.size(); i++) {
            Region r = settings.regions.get(i);
            // Matching ignores case.
            if (r.name.equalsIgnoreCase(regionName)) {
                return i;
            }
        }

        //not found
        return -1;
    }

    public Settings getSettings() {
        return settings;
    }

    public String getSelectedRegion() {
        return selectedRegion;
    }

    public void setSelectedRegion(String selectedRegion) {
        this.selectedRegion = selectedRegion;
    }

    private void initSelectedRegion(Context context) {
        //check if we have region saved in shared preferences
        String region = SharedPreferencesManager.getSelectedRegion(context);

        int indexOf = getRegionIndexByName(region);
        // When the saved region is no longer in settings, it is derived again from the country.
        if (region.isEmpty() || indexOf==-1) {
            //If current region is not found in json or is empty we get it from country code
            selectedRegion = getRegionFromCountry();
        }
        else {
            selectedRegion = region;
        }
    }

    private String getRegionFromCountry() {
        //Get region code from country
        String countryCode = Locale.getDefault().getCountry();

        for (Region region : settings.regions) {
            // Country lists are expected to be in lower case.
            if (region.countries.contains(countryCode.toLowerCase())) {
                return region.name;
            }
        }
        // Used when no region lists the device country.
        return settings.defaultRegion;
    }
}
