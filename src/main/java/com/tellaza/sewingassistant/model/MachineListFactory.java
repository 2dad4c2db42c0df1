/*
 * Reads a machine list asset into MachineDescription objects, one per element of the "machines"
 * array, each with its name, json, description, image, identifier and region names. It never
 * returns null: a missing file gives an empty list, and a JSON error keeps the machines added
 * before it and drops the rest.
 */
package com.tellaza.sewingassistant.model;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MachineListFactory {

    public static ArrayList<MachineDescription> createMachineListFromJsonFile(Context context, String filename) {
        String json = JsonHelper.loadJSONFromAsset(context, filename);

        ArrayList<MachineDescription> machineList = new ArrayList<MachineDescription>();

        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                JSONArray machines = object.getJSONArray("machines");

                if (machines != null) {
                    for (int i = 0; i < machines.length(); i++) {

                        JSONObject machine = machines.getJSONObject(i);
                        MachineDescription machineDescription = new MachineDescription();

                        machineDescription.name = JsonHelper.tryGetValue(machine, "name");
                        machineDescription.json = JsonHelper.tryGetValue(machine, "json");
                        machineDescription.description = JsonHelper.tryGetValue(machine, "description");
                        machineDescription.image = JsonHelper.tryGetValue(machine, "image");
                        machineDescription.identifier = JsonHelper.tryGetValue(machine, "identifier");

                        // Every machine needs a regions array; without one the exception stops
                        // parsing and later machines are not added.
                        JSONArray regions = machine.getJSONArray("regions");
                        for (int k = 0; k < regions.length(); k++) {
                            String regionIdentifier = regions.getString(k);

                            // Region names are kept as plain strings, so MachineManager matches
                            // them exactly.
                            machineDescription.regions.add(regionIdentifier);
                        }

                        machineList.add(machineDescription);
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return machineList;
    }

}
