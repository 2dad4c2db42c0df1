/*
 * Serializable model of one machine's content, grouped into eight lists that MachineFactory fills
 * from JSON arrays. The constructor creates each list empty, so the factory can append directly.
 * Only techniquesBasic holds Technique objects, which add fabric-keyed steps.
 */
package com.tellaza.sewingassistant.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Sewing machine.
 */
public class Machine implements Serializable {

    public ArrayList<MachineObject> accessories;
    public ArrayList<MachineObject> stitches;
    public ArrayList<MachineObject> parts;
    public ArrayList<MachineObject> fabrics;
    /**
     * Technique rather than MachineObject, because these entries carry per-fabric parameters.
     */
    public ArrayList<Technique> techniquesBasic;
    public ArrayList<MachineObject> techniquesAdvanced;
    public ArrayList<MachineObject> productLearningBasic;
    public ArrayList<MachineObject> productLearningFaq;

    /**
     * Constructor for Machine.
     */
    public Machine() {
        accessories = new ArrayList<MachineObject>();
        stitches = new ArrayList<MachineObject>();
        parts = new ArrayList<MachineObject>();
        fabrics = new ArrayList<MachineObject>();
        techniquesBasic = new ArrayList<Technique>();
        techniquesAdvanced = new ArrayList<MachineObject>();
        productLearningBasic = new ArrayList<MachineObject>();
        productLearningFaq = new ArrayList<MachineObject>();
    }
}
