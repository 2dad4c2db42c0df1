/*
 * Supplies the cells of the machine grid from the public machines list. Count, items and ids all
 * follow that list, and a cell's position is used as its id. Each cell reuses the recycled view
 * when there is one and inflates the cell layout otherwise. It then sets the image from the
 * machine's drawable name and the name text with its tags stripped.
 */
package com.tellaza.sewingassistant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellaza.sewingassistant.helpers.GlobalMethods;
import com.tellaza.sewingassistant.model.MachineDescription;

import java.util.ArrayList;

/**
 * Grid cells of the machine selection screen: the machine's image and its name.
 */
public class MachineSelectionAdapter extends BaseAdapter {

    private Context context;

    /**
     * Filled by the owner and never changed here. After the owner changes it, the grid has to be
     * told through the adapter's notify methods, or it keeps the old count.
     */
    public ArrayList<MachineDescription> machines = new ArrayList<>();

    public MachineSelectionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return machines.size();
    }

    @Override
    public MachineDescription getItem(int position) {
        return machines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled cell already holds the layout, so only a null view is inflated. Passing false
        // leaves attaching the cell to the grid.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_machine_selection, parent, false);
        }

        MachineDescription machine = machines.get(position);
        ((ImageView) view.findViewById(R.id.imageView)).setImageResource(GlobalMethods.getDrawableFromName(context, machine.image));
        ((TextView) view.findViewById(R.id.textView)).setText(GlobalMethods.stripTags(machine.name));

        return view;
    }
}
