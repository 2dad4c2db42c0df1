/*
 * Stores the selected machine and region as strings in the app's default SharedPreferences, so the
 * choices persist between launches. Each setter writes one key, and each getter reads the same
 * key, returning an empty string when nothing has been saved.
 */
package com.tellaza.sewingassistant.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesManager {

    private static final String SELECTED_MACHINE_TAG = "selectedMachine";
    private static final String SELECTED_REGION_TAG = "selectedRegion";

    public static void setSelectedMachine(Context context, String machineName) {
        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefsEditor.putString(SELECTED_MACHINE_TAG, machineName);
        // apply() writes to disk in the background, but the in-memory preferences update at once,
        // so an immediate get sees the new value.
        prefsEditor.apply();
    }

    public static String getSelectedMachine(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The empty default lets callers test isEmpty() instead of null, as SettingsManager does
        // for the region.
        return pref.getString(SELECTED_MACHINE_TAG, "");
    }

    public static void setSelectedRegion(Context context, String regionName) {
        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefsEditor.putString(SELECTED_REGION_TAG, regionName);
        prefsEditor.apply();
    }

    public static String getSelectedRegion(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(SELECTED_REGION_TAG, "");
    }
}
