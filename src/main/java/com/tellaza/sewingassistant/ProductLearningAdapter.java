/*
 * Shows a list of MachineObject rows in which at most one row is open and shows its web view, with
 * each row's open state kept in a Section wrapper. setContent must run before the list asks for
 * rows, because sections stays null until then. The fragment that owns the adapter changes the
 * isExpanded flags, and notifyDataSetChanged then makes getView build each row again. In getView
 * the context is cast to MainActivity, so the adapter must be created with that activity as its
 * context.
 */
package com.tellaza.sewingassistant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellaza.sewingassistant.helpers.GlobalMethods;
import com.tellaza.sewingassistant.model.MachineObject;

import java.util.ArrayList;

public class ProductLearningAdapter extends BaseAdapter {
    private int currentExpandedPosition = -1;
    /**
     * The rows to show, rebuilt by each setContent call; getCount and getItem read it directly.
     */
    public ArrayList<Section> sections;
    public OnWebViewLoadedListener webViewLoadedListener;
    /**
     * When true, each label gets a prefix: the row at position 0 shows "1. " before its name.
     */
    public boolean showNumbers;
    private Context context;

    public class Section {
        public MachineObject mo;
        /**
         * Open state of this row; getView reads this flag, not the position stored by
         * setCurrentExpandedSection.
         */
        public boolean isExpanded;

        public Section(MachineObject mo) {
            this.mo = mo;
            this.isExpanded = false;
        }
    }

    public ProductLearningAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Section getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Builds a new list with every row closed, which drops any open state; the caller must still
     * call notifyDataSetChanged.
     */
    public void setContent(ArrayList<MachineObject> machineObjects) {
        sections = new ArrayList<>();
        for (MachineObject machineObject : machineObjects) {
            Section section = new Section(machineObject);
            sections.add(section);
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final Section section = sections.get(i);
        ViewHolder holder;
        // Recycled rows reuse the holder stored in the view's tag, so both branches below must set
        // every property they change.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_product_learning, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The background depends on the row index, so rows are given their colour again on every
        // bind.
        holder.view.setBackgroundColor(GlobalMethods.getCellBackgroundColor(context, i, 3));

        String labelString = showNumbers ? (i + 1) + ". " : "";

        holder.name.setText(labelString + section.mo.name);

        // getExpandedSection returns the lowest flagged index, so only one row gets a web view
        // even if several flags are set.
        if (getExpandedSection() == i) {
            holder.webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The web view starts hidden and webViewLoadedListener fades it in once the page has
            // loaded.
            holder.webView.setAlpha(0);
            holder.closeButton.setVisibility(View.VISIBLE);

            GlobalMethods.setupWebView(context, holder.webView, section.mo.step, ((MainActivity) context).getMachineIdentifier(), webViewLoadedListener, ((MainActivity) context).getChildFragmentName());

            holder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing clears every flag and redraws, so getView gives each row height 0
                    // again.
                    ProductLearningAdapter.this.setCurrentExpandedSection(-1);
                    contractAllItems();
                    notifyDataSetChanged();
                }
            });
        }
        else {
            holder.webView.setAlpha(0);
            holder.closeButton.setVisibility(View.INVISIBLE);
            // Height 0 hides the web view, and the recycled row no longer shows the page of the
            // row that was open before.
            holder.webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));

        }

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.textView) TextView name;
        @BindView(R.id.webView) WebView webView;
        @BindView(R.id.imageButtonClose) ImageButton closeButton;

        private View view;

        /**
         * Binding fills the three annotated fields from this row view.
         */
        public ViewHolder(View view) {
            this.view = view;
            ButterKnife.bind(this, view);
        }
    }

    public void contractAllItems() {
        for (Section section : sections) {
            section.isExpanded = false;
        }
    }

    /**
     * Returns the index of the first open row, or -1 when no row is open or the list is empty.
     */
    public int getExpandedSection() {

        int result = -1;

        for (int i = 0; i < sections.size(); i++) {
            if (sections.get(i).isExpanded) {
                result = i;
                break;
            }
        }

        return result;
    }

    public void setCurrentExpandedSection(int position) {
        currentExpandedPosition = position;
    }

}
