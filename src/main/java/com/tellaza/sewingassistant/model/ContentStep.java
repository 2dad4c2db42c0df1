package com.tellaza.sewingassistant.model;

/**
 * One titled step of an instruction; image is not filled by MachineFactory.
 */
public class ContentStep {
    public String title;
    public String body;
    public String image;

    public ContentStep()
    {

    }
}
