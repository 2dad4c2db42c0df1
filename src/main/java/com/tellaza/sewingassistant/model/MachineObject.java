/*
 * Serializable content item with text fields and a ContentStep list that starts empty so parsers
 * can append.
 */
package com.tellaza.sewingassistant.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MachineObject implements Serializable {

    public String name;
    public String identifier;
    public String description;
    public String image;
    public String step;
    public ArrayList<ContentStep> steps;

    public MachineObject() {
        steps = new ArrayList<>();
    }
}
