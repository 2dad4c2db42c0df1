/*
 * Horizontal tab bar built from styled attributes: up to three tabs, each an icon above a small
 * label, created in declaration order for each icon that is set. The constructor tints every icon
 * with the normal colour and highlights the first tab, matching selectedIndex's starting value of
 * 0. Clicks go through one shared listener that re-tints all tabs, highlights and animates the
 * tapped one, and tells the delegate only when the index actually changed.
 */
package com.tellaza.sewingassistant;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TabBarControl extends LinearLayout {

    public interface TabControlEvents {
        void tabSelected(int index);
    }

    /**
     * Not null-checked: it must be set before a tab other than the selected one is tapped.
     */
    public TabControlEvents delegate;

    private int normalColor;

    public int selectedIndex;

    private ArrayList<TabView> tabViews = new ArrayList<>();

    public TabBarControl(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TabBarControl, 0, 0);

        try {

            // Read before any tab is built, since each TabView's constructor colours its label
            // with it.
            normalColor = a.getColor(R.styleable.TabBarControl_tab0Color, 0);

            Drawable icon1 = a.getDrawable(R.styleable.TabBarControl_tab1Icon);
            String label1 = a.getString(R.styleable.TabBarControl_tab1Label);
            // A label without an icon is dropped, and a missing middle icon shifts the later tab
            // down one index.
            if(icon1 != null) {
                addTabView(context, icon1, label1);
            }

            Drawable icon2 = a.getDrawable(R.styleable.TabBarControl_tab2Icon);
            String label2 = a.getString(R.styleable.TabBarControl_tab2Label);
            if(icon2 != null) {
                addTabView(context, icon2, label2);
            }

            Drawable icon3 = a.getDrawable(R.styleable.TabBarControl_tab3Icon);
            String label3 = a.getString(R.styleable.TabBarControl_tab3Label);
            if(icon3 != null) {
                addTabView(context, icon3, label3);
            }

        } finally {
            a.recycle();
        }

        setOrientation(HORIZONTAL);
        // The weight sum equals the tab count and each tab has weight 1, so three tabs get a third
        // of the width each.
        setWeightSum(tabViews.size());

        //set padding
        int paddingDp = 5;
        float density = getResources().getDisplayMetrics().density;
        // Converts 5 dp to pixels with rounding: at density 2.0 this is (int)10.5 = 10, and at 1.5
        // it is (int)8.0 = 8.
        int paddingPixel = (int)(paddingDp * density + 0.5f);
        setPadding(0, paddingPixel, 0, paddingPixel);

        for(TabView tabView : tabViews) {
            tabView.setOnClickListener(clickListener);
            // A multiply filter tints the icon with the normal colour. Clearing it shows the
            // drawable's own colours, which marks the selected tab.
            tabView.imageView.setColorFilter(normalColor, PorterDuff.Mode.MULTIPLY);
        }

        // At least one tab icon must be declared, or this get(0) throws.
        tabViews.get(0).imageView.clearColorFilter();
        tabViews.get(0).textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

    }

    private void addTabView(Context context, Drawable drawable, String label) {
        TabView tabView = new TabView(context, drawable, label);
        tabViews.add(tabView);
        addView(tabView);
    }

    View.OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            //clear existing
            for(TabView tabView: tabViews) {
                tabView.imageView.setColorFilter(normalColor, PorterDuff.Mode.MULTIPLY);
                tabView.textView.setTextColor(normalColor);
            }

            TabView tabView = (TabView) v;
            tabView.imageView.clearColorFilter();

            clickAnimation(tabView.imageView);

            tabView.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

            int previousIndex = selectedIndex;
            selectedIndex = tabViews.indexOf(v);

            // Tapping the already selected tab replays the highlight and animation but sends no
            // event.
            if(previousIndex != selectedIndex) {
                delegate.tabSelected(selectedIndex);
            }
        }
    };

    class TabView extends LinearLayout {

        ImageView imageView;
        TextView textView;

        public TabView(Context context, Drawable imageDrawable, String labelText) {
            super(context);

            setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

            setLayoutParams(layoutParams);

            imageView = new ImageView(context);
            // Zero height with weight 1 lets the icon fill whatever height the label leaves.
            LinearLayout.LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1.0f);

            imageParams.gravity = Gravity.CENTER_HORIZONTAL;

            imageView.setLayoutParams(imageParams);
            imageView.setImageDrawable(imageDrawable);
            addView(imageView);

            textView = new TextView(context);
            textView.setText(labelText);
            LinearLayout.LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f);

            labelParams.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(labelParams);
            textView.setTextSize(10.0f);
            textView.setTextColor(normalColor);
            addView(textView);
        }

    }

    /**
     * Shrinks the view to half size about its centre in 50 ms. The second scale, delayed by 50 ms,
     * then grows it back over 200 ms, for 250 ms in total.
     */
    private void clickAnimation(View view) {
        ScaleAnimation shrink =  new ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrink.setDuration(50);

        ScaleAnimation grow = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        grow.setDuration(200);
        grow.setStartOffset(50);

        AnimationSet animSet = new AnimationSet(true);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.addAnimation(shrink);
        animSet.addAnimation(grow);

        view.startAnimation(animSet);
    }

}
