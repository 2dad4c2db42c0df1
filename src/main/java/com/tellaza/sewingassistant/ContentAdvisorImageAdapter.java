/*
 * Supplies grid cells for a list of MachineObject images. Each cell is a square-ish image sized
 * from the display width divided by the column count. Its background alternates through
 * GlobalMethods, and the selected position gets a border instead. The fields are public and set
 * directly by the owning fragment, and items must be assigned before the grid asks for counts or
 * views.
 */
package com.tellaza.sewingassistant;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tellaza.sewingassistant.helpers.GlobalMethods;
import com.tellaza.sewingassistant.model.MachineObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ContentAdvisorImageAdapter extends BaseAdapter {
    private Context context;
    public ArrayList<MachineObject> items;
    public int columns = 3;
    public int selectedPosition = -1;

    public ContentAdvisorImageAdapter(Context c) {
        this.context = c;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;

        // Recycled views are reused as they are; only new cells get their scale type and padding
        // set.
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setPadding(0,0,0,0);
        }
        else {
            imageView = (ImageView) convertView;
        }

        // The width loses 2 px per gap between columns. For example, a 1080 px wide display with 3
        // columns gives a size of 360, so a cell is 356 wide and 360 high.
        imageView.setLayoutParams(new AbsListView.LayoutParams(getItemSize()-((columns-1)*2), getItemSize()));
        int color = GlobalMethods.getCellBackgroundColor(context, position, columns);
        imageView.setBackgroundColor(color);

        // The border drawable replaces the background color set just above.
        if (position == selectedPosition) {
            imageView.setBackgroundResource(R.drawable.selected_item_border);
        }

        MachineObject item = items.get(position);
        // The image is fitted inside a square of the cell size; onlyScaleDown keeps smaller images
        // from being enlarged.
        Picasso.with(context)
                .load(GlobalMethods.getDrawableFromName(context, item.image))
                .resize(getItemSize(), getItemSize())
                .noFade()
                .onlyScaleDown()
                .into(imageView);

        return imageView;
    }

    public int getItemSize() {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        // Integer division, so any remainder pixels are dropped; for example, 1081 px with 2
        // columns gives 540.
        return size.x / columns;
    }
}
