/*
 * JSON helpers shared by the factories: reading a whole asset file as UTF-8 text, and reading an
 * optional string field with an empty-string fallback.
 */
package com.tellaza.sewingassistant.model;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    /**
     * Absent keys give ""; present keys go through getString, whose JSONException still reaches
     * the caller.
     */
    public static String tryGetValue(JSONObject object, String key) throws JSONException {
        return object.has(key) ? object.getString(key) : "";
    }

    /**
     * Loads JSON article from assets JSON file.
     * @return String JSON data
     */
    public static String loadJSONFromAsset(Context context, String fileName) {
        String json = null;
        try {
            InputStream is = context.getApplicationContext().getAssets().open(fileName);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // null marks a missing or unreadable asset; each factory checks for it before parsing.
            return null;
        }
        return json;
    }
}
