/*
 * Feeds rows to a list from a caller-supplied item list. It inflates the row layout only when no
 * recycled view is offered, and otherwise reuses the holder kept in the view's tag. Each row shows
 * the name, the description with tags stripped, and a drawable looked up by the item's image name.
 */
package com.tellaza.sewingassistant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellaza.sewingassistant.helpers.GlobalMethods;
import com.tellaza.sewingassistant.model.MachineObject;

import java.util.ArrayList;

/**
 * List adapter for the technique and fabric selector dialog; the caller assigns items before the
 * list asks for rows, or getCount throws.
 */
public class SewingAssistantSelectorAdapter extends BaseAdapter {

    private Context context;

    public ArrayList<? extends MachineObject> items;

    public SewingAssistantSelectorAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MachineObject getItem(int position) {
        return items.get(position);
    }

    /**
     * Every position reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int index) {
        return 0;
    }

    /**
     * Builds or reuses the row for index. The border check compares index with size minus one, so
     * with three items rows 0 and 1 keep their border and row 2 hides it.
     */
    @Override
    public View getView(int index, View view, ViewGroup parent){

        MachineObject item = items.get(index);

        SewingAssistantSelectorAdapter.ViewHolder holder;
        // A recycled view is assumed to come from this method, since its tag is cast straight to
        // the holder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_sewing_assistant_row, parent, false);
            holder = new SewingAssistantSelectorAdapter.ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (SewingAssistantSelectorAdapter.ViewHolder) view.getTag();
        }

        holder.name.setText(item.name);
        holder.description.setText(GlobalMethods.stripTags(item.description));
        // Visibility is set on every call because a recycled row may carry state from an earlier
        // position.
        holder.description.setVisibility(View.VISIBLE);

        holder.imageViewMore.setVisibility(View.GONE);
        holder.imageView.setImageResource(GlobalMethods.getDrawableFromName(context, item.image, 60));

        // No separator below the last row
        holder.borderView.setVisibility((index == (items.size() - 1) ? View.GONE : View.VISIBLE));

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.borderView) View borderView;
        @BindView(R.id.textViewName) TextView name;
        @BindView(R.id.textViewDescription) TextView description;
        @BindView(R.id.imageView) ImageView imageView;
        @BindView(R.id.imageViewMore) ImageView imageViewMore;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
