/*
 * A MachineObject that adds a fabric-to-step map filled by MachineFactory.
 */
package com.tellaza.sewingassistant.model;

import java.util.HashMap;

/**
 * Technique.
 */
public class Technique extends MachineObject {

    /**
     * Hides the inherited steps list; through a MachineObject reference, code sees that list, not
     * this map.
     */
    public HashMap<String, String> steps;

    public Technique(MachineObject machineObject) {
        this.name = machineObject.name;
        this.identifier = machineObject.identifier;
        this.description = machineObject.description;
        this.image = machineObject.image;
        steps = new HashMap<String, String>();
    }
}
