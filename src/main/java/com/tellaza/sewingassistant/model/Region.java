/*
 * A named region with its country codes, ordered for display: the default region sorts after the
 * others, the rest by translated name.
 */
package com.tellaza.sewingassistant.model;

import android.content.Context;

import com.tellaza.sewingassistant.helpers.GlobalConstants;
import com.tellaza.sewingassistant.helpers.GlobalMethods;

import java.util.ArrayList;

public class Region implements Comparable<Region> {

    private Context context;

    public String name;
    public ArrayList<String> countries;

    public Region(Context context) {
        this.context = context;
        name = "";
        countries = new ArrayList<String>();
    }

    @Override
    public int compareTo(Region o) {
        // Comparing rest_of_the_world with any region returns 1, so Collections.sort puts it at
        // the end.
        if (name.equalsIgnoreCase(GlobalConstants.DEFAULT_REGION)) {
            return 1;
        }
        if (o.name.equalsIgnoreCase(GlobalConstants.DEFAULT_REGION)) {
            return -1;
        }

        // String.compareTo orders by character code, not by locale collation.
        return GlobalMethods.getRegionTranslatedName(context, this).compareTo(GlobalMethods.getRegionTranslatedName(context, o));
    }

}
