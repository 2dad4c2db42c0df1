/*
 * Builds a list of MachineObject entries from the "help" array of an asset JSON file, copying
 * name, step, image and identifier from each element. It never returns null: a missing or
 * unreadable file gives an empty list, and a JSON error keeps the entries added before it.
 */
package com.tellaza.sewingassistant.model;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpFactory {

    public static ArrayList<MachineObject> createHelpFromJsonFile(Context context, String filename) {
        String json = JsonHelper.loadJSONFromAsset(context, filename);

        ArrayList<MachineObject> help = new ArrayList<MachineObject>();
        if (json == null) {
            return help;
        }

        try {
            JSONObject object = new JSONObject(json);
            // Throws if "help" is absent, which lands in the catch and returns an empty list.
            JSONArray data = object.getJSONArray("help");

            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonHelp = data.getJSONObject(i);

                MachineObject helpObject = new MachineObject();
                // Missing keys become "" through tryGetValue; description is not read here, so it
                // stays null.
                helpObject.name = JsonHelper.tryGetValue(jsonHelp, "name");
                helpObject.step = JsonHelper.tryGetValue(jsonHelp, "step");
                helpObject.image = JsonHelper.tryGetValue(jsonHelp, "image");
                helpObject.identifier = JsonHelper.tryGetValue(jsonHelp, "identifier");

                help.add(helpObject);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return help;
    }
}
