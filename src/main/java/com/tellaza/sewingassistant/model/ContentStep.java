/*
 * Serializable holder for one step of content: title, body and image.
 */
package com.tellaza.sewingassistant.model;

import java.io.Serializable;

public class ContentStep implements Serializable {
    public String title;
    public String body;
    public String image;

    public ContentStep()
    {

    }
}
