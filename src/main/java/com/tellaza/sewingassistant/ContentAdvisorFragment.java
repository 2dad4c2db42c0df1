/*
 * Shows a machine's accessories, stitches or parts as an image grid under a tab bar. Tapping an
 * item opens an HTML description panel for it. Item taps, tab changes and the panel's close, next
 * and previous buttons all go through clearSelection, hideContentView and showContentView. These
 * share selectedPosition with the adapter, so the bordered cell and the open panel stay in step.
 * Opening an item sends a project-loaded event through ApiMethods, and tab switches are reported
 * through AnalyticsFragmentCallback. The host activity is cast unchecked to MainActivity and to
 * that callback, so it must be both.
 */
package com.tellaza.sewingassistant;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellaza.sewingassistant.callbacks.AnalyticsFragmentCallback;
import com.tellaza.sewingassistant.helpers.GlobalConstants;
import com.tellaza.sewingassistant.helpers.GlobalMethods;
import com.tellaza.sewingassistant.model.MachineObject;
import com.tellaza.sewingassistant.model.SettingsManager;
import com.tellaza.sewingassistant.web.ApiMethods;

public class ContentAdvisorFragment extends Fragment implements TabBarControl.TabControlEvents
{
    @BindView(R.id.tabBarControl) TabBarControl tabBarControl;
    @BindView(R.id.gridview) GridView gridView;
    @BindView(R.id.descriptionLayout) RelativeLayout descriptionLayout;

    ContentAdvisorImageAdapter adapter;

    /**
     * Grid position whose panel is open, or -1 when none is open. It is mirrored into
     * adapter.selectedPosition so getView draws the border on that cell.
     */
    int selectedPosition = -1;
    /**
     * Position passed to the scroll helper after a panel opens; showContentView sets it equal to
     * selectedPosition.
     */
    int scrollToPosition = -1;
    ContentDescriptionView contentDescriptionView = null;
    /**
     * Combined height of the panel's top and bottom bars, stored by a layout listener and used as
     * the grid's bottom padding. showContentView applies whatever value the latest panel layout
     * stored, which is 0 before any panel has been laid out.
     */
    private int height;
    private AnalyticsFragmentCallback analyticsFragmentCallback;
    private SettingsManager settingsManager;
    /**
     * Lets a second tap on the same cell close the panel instead of reopening it.
     */
    private boolean contentIsShowing = false;
    /**
     * Tracking name of the current tab, reported as the old and new names when tabs change.
     */
    private String activeTabName = "";

    public ContentAdvisorFragment() { }

    public static ContentAdvisorFragment newInstance() {
        return new ContentAdvisorFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement AnalyticsFragmentCallback.
        this.analyticsFragmentCallback = (AnalyticsFragmentCallback) context;
    }

    @Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) {
        View view = inflater.inflate(R.layout.fragment_content_advisor, container, false );
        ButterKnife.bind(this, view);

        adapter = new ContentAdvisorImageAdapter(this.getContext());
        // The grid starts on the accessories list, which matches tab index 0 and the adapter's
        // default of 3 columns.
        adapter.items = ((MainActivity)getActivity()).getMachine().accessories;
        gridView.setAdapter(adapter);
        gridView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        tabBarControl.delegate = this;
        settingsManager = new SettingsManager(getContext());
        setActiveTabName(getContext().getString(R.string.tracking_view_content_advisor_accessories));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // This runs while selectedPosition still holds the old value, so the previously
            // highlighted cell is repainted with its plain color.
            clearSelection();

            // A tap on the open item closes it. Any other tap replaces the panel. hideContentView
            // resets selectedPosition to -1, so the new position is assigned after that call.
            if (selectedPosition == position && contentIsShowing) {
                hideContentView();
                gridView.setPadding(0, 0, 0, 0);
                contentIsShowing = false;
            } else
            {
                hideContentView();
                selectedPosition = position;
                adapter.selectedPosition = selectedPosition;
                showContentView();
                contentIsShowing = true;
            }
            }
        });

        return view;
    }

    /**
     * Index 0 shows accessories and 1 shows stitches, both in 3 columns; every other index shows
     * parts in 2 columns. The open panel is closed first, the grid is refreshed and scrolled to
     * the top, and then the tab change is reported.
     */
    public void tabSelected(int tabIndex) {
        hideContentView();

        // Read before setActiveTabName overwrites it, so the callback receives both the old and
        // the new tab.
        String oldTabName = getActiveTabName();

        if (tabIndex == 0) {
            adapter.items = ((MainActivity)getActivity()).getMachine().accessories;
            adapter.columns = 3;
            setActiveTabName(getContext().getString(R.string.tracking_view_content_advisor_accessories));

        } else if (tabIndex == 1) {
            adapter.items = ((MainActivity)getActivity()).getMachine().stitches;
            adapter.columns = 3;
            setActiveTabName(getContext().getString(R.string.tracking_view_content_advisor_stitches));

        } else {
            adapter.items = ((MainActivity)getActivity()).getMachine().parts;
            adapter.columns = 2;
            setActiveTabName(getContext().getString(R.string.tracking_view_content_advisor_parts));
        }

        // Must match adapter.columns, because the adapter sizes each cell as the screen width
        // divided by that count.
        gridView.setNumColumns(adapter.columns);

        gridView.invalidateViews();
        adapter.notifyDataSetChanged();

        gridView.setPadding(0,0,0,0);
        gridView.smoothScrollToPositionFromTop(0, 0, GlobalConstants.SCROLL_DURATION);

        if (this.analyticsFragmentCallback != null) {
            this.analyticsFragmentCallback.onChildFragmentChanged(getContext().getString(R.string.tracking_view_content_advisor), oldTabName, getActiveTabName());
        }
    }

    /**
     * Needs selectedPosition to be a valid index into adapter.items; getItem indexes the list
     * directly.
     */
    private void showContentView()  {
        MachineObject machineObject = (MachineObject)adapter.getItem(selectedPosition);
        pushProjectLoadedEvent(machineObject);

        String prefix = "<div class=\"contentDiv\">";
        String suffix = "</div>";
        // Wraps the item's step HTML in a div with class contentDiv before it goes to the web
        // view.
        String html = prefix + machineObject.step + suffix;

        // The listener sends media screen names to the analytics callback and reads the project id
        // and fabric from MainActivity when the web view asks for them.
        contentDescriptionView = new ContentDescriptionView(this.getContext(), null, html, ((MainActivity)getContext()).getMachineIdentifier(), new OnWebViewLoadedListener() {
            @Override
            public void webViewLoaded(WebView webView) {
            }

            @Override
            public void onMediaUrlLoaded(String screenName)
            {
                if (analyticsFragmentCallback != null) {
                    analyticsFragmentCallback.setNextScreenName(screenName);
                }
            }

            @Override
            public String getSelectedProjectId()
            {
                return ((MainActivity)getContext()).getSelectedProjectId();
            }

            @Override
            public String getSelectedFabric()
            {
                return ((MainActivity)getContext()).getSelectedFabric();
            }
        }, ((MainActivity)getContext()).getChildFragmentName());

        // On API 19 and above, newly added panels appear after a 50 ms delay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            LayoutTransition layoutTransition = new LayoutTransition();
            layoutTransition.setStartDelay(LayoutTransition.APPEARING, 50);
            descriptionLayout.setLayoutTransition(layoutTransition);
        }

        descriptionLayout.addView(contentDescriptionView);

        contentDescriptionView.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                clearSelection();
                hideContentView();
                gridView.setPadding(0, 0, 0, 0);
            }
        });

        contentDescriptionView.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectNext();
            }
        });

        contentDescriptionView.prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                selectPrev();
            }
        });

        // The end buttons are hidden at the list's ends, so next and previous cannot step outside
        // the list. For example, with 12 items position 0 hides previous and position 11 hides
        // next.
        if (selectedPosition == 0) {
            contentDescriptionView.prevButton.setVisibility(View.INVISIBLE);
        }

        if (selectedPosition == adapter.getCount() - 1) {
            contentDescriptionView.nextButton.setVisibility(View.INVISIBLE);
        }

        scrollToPosition = selectedPosition;
        int firstVisiblePosition = gridView.getFirstVisiblePosition();
        // The grid only has child views for rows on screen, so the adapter position is turned into
        // a child index. For example, first visible 6 and selected 8 gives child 2. When the cell
        // is off screen, the adapter's getView draws the border once the cell is bound.
        int wantedChild = selectedPosition - firstVisiblePosition;
        View selectedView = gridView.getChildAt(wantedChild);
        if (selectedView != null)
            selectedView.setBackgroundResource(R.drawable.selected_item_border);

        contentDescriptionView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                // Updated on every relayout of the panel, so the value tracks the bars' current
                // size.
                height = contentDescriptionView.bottomBar.getHeight() + contentDescriptionView.topBar.getHeight();
            }
        });


        gridView.setPadding(0, 0, 0, height);
        // This branch runs whenever an item is selected, because scrollToPosition was just set
        // from selectedPosition.
        if (scrollToPosition >= 0) {
            adapter.selectedPosition = scrollToPosition;
            smoothScrollToPositionFromTop(gridView, scrollToPosition, 0, GlobalConstants.SCROLL_DURATION);
        }
    }

    private void pushProjectLoadedEvent(MachineObject machineObject)
    {
        MainActivity mainActivity = (MainActivity) getActivity();
        String machineIdentifier = mainActivity.getMachineIdentifier();

        ApiMethods.projectLoaded(getContext(), machineIdentifier, machineObject.identifier, "", settingsManager.getSelectedRegion());
    }

    /**
     * Smoothly scrolls the list to the given position and, once scrolling has stopped,
     * selects that position.
     */
    public static void smoothScrollToPositionFromTop(final AbsListView view, final int position, final int offset, final int duration)
    {
        // Registers a listener before the scroll is posted. When scrolling goes idle, the listener
        // removes itself and posts setSelection, so the list ends exactly on the position even if
        // the smooth scroll stopped short. It replaces any scroll listener already set on the
        // view.
        view.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    view.setOnScrollListener(null);
                    // Perform scroll again
                    new Handler().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            view.setSelection(position);
                        }
                    });
                }
            }
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }
        });

        // Posting defers the scroll until after the current message, so the idle listener is
        // already in place when scrolling starts.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                view.smoothScrollToPositionFromTop(position, offset, duration);
            }
        });
    }

    /**
     * Returns the on-screen child for an adapter position, or null when that row is not laid out.
     * For example, first visible 4, position 10 and 6 children give index 6, which returns null.
     */
    public static View getChildAtPosition(final AdapterView view, int position) {
        final int index = position - view.getFirstVisiblePosition();
        if (index >= 0 && index < view.getChildCount()) {
            return view.getChildAt(index);
        } else {
            return null;
        }
    }

    /**
     * Clears the selection in the fragment and the adapter and removes the panel. It does not
     * repaint the cell, so callers run clearSelection before this while the old position is still
     * known.
     */
    private void hideContentView() {
        selectedPosition = -1;
        adapter.selectedPosition = selectedPosition;

        if (contentDescriptionView != null)
        {
            descriptionLayout.removeView(contentDescriptionView);
            contentDescriptionView = null;
        }
    }

    /**
     * Restores the cell's normal background from GlobalMethods, using its position and the column
     * count. With no selection the index is negative and getChildAt returns null, so nothing is
     * repainted.
     */
    private void clearSelection() {
        int firstVisiblePosition = gridView.getFirstVisiblePosition();
        int wantedChild = selectedPosition - firstVisiblePosition;
        View selectedView = gridView.getChildAt(wantedChild);
        if (selectedView != null) {
            int currentColor = GlobalMethods.getCellBackgroundColor(getContext(), selectedPosition, adapter.columns);
            selectedView.setBackgroundColor(currentColor);
        }
    }

    private void selectNext() {
        adjustSelection(1);
    }

    private void selectPrev() {
        adjustSelection(-1);
    }

    /**
     * The position is saved before hideContentView resets it to -1, and then moved by direction.
     * For example, 3 with +1 opens item 4.
     */
    private void adjustSelection(int direction) {
        int newPosition = selectedPosition;
        clearSelection();
        hideContentView();

        newPosition += direction;
        selectedPosition = newPosition;
        adapter.selectedPosition = selectedPosition;

        showContentView();
    }

    private void setActiveTabName(String name)
    {
        activeTabName = name;
    }

    private String getActiveTabName()
    {
        return activeTabName;
    }

    /**
     * Resets the host's selected fabric and project id to empty strings.
     */
    public void updateProjectAndFabricDetails()
    {
        ((MainActivity)getContext()).setSelectedFabric("");
        ((MainActivity)getContext()).setSelectedProjectId("");
    }

}
