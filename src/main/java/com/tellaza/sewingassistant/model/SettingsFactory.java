/*
 * Parses the settings asset into a Settings object: the language list, each region with its
 * country codes, then the default region name. A missing file returns the empty defaults, and a
 * JSON error leaves whatever was parsed before it.
 */
package com.tellaza.sewingassistant.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFactory {

    public static Settings createSettingsFromJsonFile(Context context, String filename) {
        String json = JsonHelper.loadJSONFromAsset(context, filename);

        Settings settings = new Settings();
        if (json == null) {
            return settings;
        }

        try {
            JSONObject settingsJSON = new JSONObject(json);

            JSONArray languagesJSON = settingsJSON.getJSONArray("languages");
            for (int i = 0; i < languagesJSON.length(); i++) {
                String language = languagesJSON.getString(i);
                settings.languages.add(language);
            }

            // Order matters on failure: languages are read first, so a bad regions entry keeps the
            // languages while defaultRegion stays "".
            JSONArray regions = settingsJSON.getJSONArray("regions");

            //Key - Name, Array<Value> countries
            for(int i=0; i < regions.length(); i++)
            {
                JSONObject region = regions.getJSONObject(i);

                Region regionValue = new Region(context);
                regionValue.name = JsonHelper.tryGetValue(region, "name");

                // Each region must have a countries array; without one the remaining regions are
                // skipped.
                JSONArray countriesJSON = region.getJSONArray("countries");
                for (int c = 0; c < countriesJSON.length(); c++) {
                    String country = countriesJSON.getString(c);
                    regionValue.countries.add(country);
                }

                settings.regions.add(regionValue);
            }

            // Unlike region names, this uses getString, so a missing key throws after languages
            // and regions are filled.
            settings.defaultRegion = settingsJSON.getString("defaultRegion");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return settings;
    }
}
