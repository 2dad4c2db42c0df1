/*
 * Parses an asset JSON file into a Machine. It reads the file with JsonHelper, takes the "machine"
 * object and fills each of the eight Machine lists from its own array key. Every entry is parsed
 * by getMachineObjectFromJsonObject; entries under techniques-basic are then wrapped into a
 * Technique with a fabric-to-step map. Unlike the list factories, a missing file, missing array or
 * malformed entry makes the whole call return null rather than a partial machine.
 */
package com.tellaza.sewingassistant.model;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MachineFactory {

    public static Machine createMachineFromJsonFile(Context context, String filename) {
        String json = JsonHelper.loadJSONFromAsset(context, filename);
        if (json == null) {
            return null;
        }

        Machine machine = new Machine();

        try {
            JSONObject object = new JSONObject(json);
            JSONObject machineJSON = object.getJSONObject("machine");

            // All eight keys must exist: getJSONArray throws for a missing one, and the catch then
            // returns null.
            getMachineObjects(machineJSON, "accessories", machine.accessories);
            getMachineObjects(machineJSON, "stitches", machine.stitches);
            getMachineObjects(machineJSON, "parts", machine.parts);
            getMachineObjects(machineJSON, "fabrics", machine.fabrics);
            getTechniqueObjects(machineJSON, "techniques-basic", machine.techniquesBasic);
            getMachineObjects(machineJSON, "techniques-advanced", machine.techniquesAdvanced);
            getMachineObjects(machineJSON, "product-learning-basic", machine.productLearningBasic);
            getMachineObjects(machineJSON, "product-learning-faq", machine.productLearningFaq);

        }
        catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return machine;
    }


    /**
     * Appends to the caller's list in array order; a missing key or a non-object element throws to
     * the caller.
     */
    private static void getMachineObjects(JSONObject json, String objectName, ArrayList<MachineObject> list) throws JSONException {

        JSONArray jsonArray = json.getJSONArray(objectName);
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jsonObject = jsonArray.getJSONObject(i);
            MachineObject machineObject = getMachineObjectFromJsonObject(jsonObject);

            list.add(machineObject);
        }
    }

    private static MachineObject getMachineObjectFromJsonObject(JSONObject jsonObject) throws JSONException {
        MachineObject machineObject = new MachineObject();
        machineObject.name = JsonHelper.tryGetValue(jsonObject, "name");
        machineObject.identifier = JsonHelper.tryGetValue(jsonObject, "identifier");
        machineObject.description = JsonHelper.tryGetValue(jsonObject, "description");
        machineObject.image = JsonHelper.tryGetValue(jsonObject, "image");

        // Both the single step string and the steps array are read; steps stays empty when the
        // array is absent.
        machineObject.step = JsonHelper.tryGetValue(jsonObject, "step");
        if (jsonObject.has("steps")) {
            JSONArray jsonSteps = jsonObject.getJSONArray("steps");
            for (int s = 0; s < jsonSteps.length(); s++) {
                JSONObject jsonStep = jsonSteps.getJSONObject(s);
                ContentStep step = new ContentStep();

                // The JSON field "description" maps to body; image is not read, so it stays null.
                step.body = JsonHelper.tryGetValue(jsonStep, "description");
                step.title = JsonHelper.tryGetValue(jsonStep, "title");

                machineObject.steps.add(step);
            }
        }
        return machineObject;
    }


    private static void getTechniqueObjects(JSONObject json, String objectName, ArrayList<Technique> list) throws JSONException {

        JSONArray jsonArray = json.getJSONArray(objectName);
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Technique technique = getTechniqueObjectFromJsonObject(jsonObject);

            list.add(technique);
        }
    }

    /**
     * The base fields are parsed first, then passed to the Technique constructor, which carries
     * over only name, identifier, description and image.
     */
    private static Technique getTechniqueObjectFromJsonObject(JSONObject jsonObject) throws JSONException {

        MachineObject machineObject = getMachineObjectFromJsonObject(jsonObject);
        Technique technique = new Technique(machineObject);

        if (jsonObject.has("parameters")) {
            JSONArray paramsJSON = jsonObject.getJSONArray("parameters");

            for (int i = 0; i < paramsJSON.length(); i++) {
                JSONObject paramJSON = paramsJSON.getJSONObject(i);

                String fabric = JsonHelper.tryGetValue(paramJSON, "fabric");
                String step = JsonHelper.tryGetValue(paramJSON, "step");

                // Keyed by fabric, so a repeated fabric overwrites:
                // [{fabric:"denim",step:"3"},{fabric:"denim",step:"4"}] leaves denim mapped to
                // "4". An entry without fabric is stored under "".
                technique.steps.put(fabric, step);
            }
        }

        return technique;
    }
}
