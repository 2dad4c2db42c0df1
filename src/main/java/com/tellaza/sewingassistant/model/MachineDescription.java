/*
 * Serializable summary of one listed machine; MachineManager filters on regions and looks machines
 * up by json.
 */
package com.tellaza.sewingassistant.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MachineDescription implements Serializable {

    public String name;
    public String json;
    public String description;
    public String image;
    public String identifier;
    public ArrayList<String> regions;

    public MachineDescription() {
        regions = new ArrayList<String>();
    }
}
