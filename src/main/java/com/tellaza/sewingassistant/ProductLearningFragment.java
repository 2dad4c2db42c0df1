/*
 * Shows two product-learning lists, set-up and FAQ, in one ListView that shares a single
 * ProductLearningAdapter, and a TabBarControl switches between them through tabSelected. A click
 * on a row opens it or closes it, records the project in MainActivity, tracks it for the current
 * tab and reports the load through ApiMethods. The back key closes an open row before the activity
 * sees the key. The host must be a MainActivity that implements AnalyticsFragmentCallback, because
 * onAttach and most handlers cast to these types.
 */
package com.tellaza.sewingassistant;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellaza.sewingassistant.callbacks.AnalyticsFragmentCallback;
import com.tellaza.sewingassistant.helpers.GlobalConstants;
import com.tellaza.sewingassistant.web.ApiMethods;

public class ProductLearningFragment extends Fragment implements TabBarControl.TabControlEvents {

    @BindView(R.id.listView) ListView listView;
    @BindView(R.id.tabBarControl) TabBarControl tabBarControl;

    /**
     * Remembers the last clicked row so onResume can open it again; a tab change resets it.
     */
    private int expandedSection = -1;
    ProductLearningAdapter adapter;
    private String activeTabName;
    /**
     * Only the id field for the current tab holds a value; row clicks and tab changes leave the
     * other field empty.
     */
    private String setupProjectId = "";
    private String faqProjectId = "";

    /**
     * 0 means the set-up tab; any other position means the FAQ tab.
     */
    private int currentTabPosition = 0;

    private AnalyticsFragmentCallback analyticsFragmentCallback;

    public static ProductLearningFragment newInstance() {
        return new ProductLearningFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is built in onCreate, not in onCreateView, so its rows and open state
        // outlive a rebuilt view and onResume can reopen a row.
        adapter = new ProductLearningAdapter(getContext());
        adapter.showNumbers = true;
        adapter.setContent(((MainActivity) getActivity()).getMachine().productLearningBasic);

        setActiveTab(getContext().getString(R.string.tracking_view_product_learning_set_up));

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement AnalyticsFragmentCallback.
        analyticsFragmentCallback = (AnalyticsFragmentCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_product_learning, container, false);

        ButterKnife.bind(this, v);

        setActiveTab(getContext().getString(R.string.tracking_view_product_learning_set_up));


        // Software rendering is used on KitKat and older.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            listView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ProductLearningAdapter.Section section = adapter.getItem(i);
                // The flag is read before contractAllItems clears it, so a click on the open row
                // closes it and a click on any other row opens that row.
                boolean isExpanded = section.isExpanded;
                adapter.contractAllItems();
                section.isExpanded = !isExpanded;
                // i is stored even when the click closed the row.
                setActiveSection(i);
                // The scroll waits 500 ms and reads the open row when it runs, not when the click
                // happened.
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        listView.smoothScrollToPositionFromTop(adapter.getExpandedSection(), 0, GlobalConstants.SCROLL_DURATION);
                    }
                }, 500);
                adapter.notifyDataSetChanged();

                ((MainActivity) getContext()).setSelectedProjectId(section.mo.identifier);

                // Saves the id for updateProjectAndFabricDetails, which restores it for whichever
                // tab is current.
                if (currentTabPosition == 0) {
                    setupProjectId = section.mo.identifier;
                    faqProjectId = "";
                } else {
                    faqProjectId = section.mo.identifier;
                    setupProjectId = "";
                }

                ApiMethods.projectLoaded(getContext(), ((MainActivity) getContext()).getMachineIdentifier(), ((MainActivity) getContext()).getSelectedProjectId(), "", ((MainActivity) getContext()).settingsManager.getSelectedRegion());

            }
        });

        // Called by the web view setup; after a 100 ms delay it fades in the web view that getView
        // left at alpha 0.
        adapter.webViewLoadedListener = new OnWebViewLoadedListener() {
            @Override
            public void webViewLoaded(final WebView w) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        w.animate().alpha(1);
                    }
                }, 100);
            }

            @Override
            public void onMediaUrlLoaded(String screenName) {
                if (analyticsFragmentCallback != null)
                    analyticsFragmentCallback.setNextScreenName(screenName);
            }

            @Override
            public String getSelectedProjectId() {
                return ((MainActivity)getContext()).getSelectedProjectId();
            }

            @Override
            public String getSelectedFabric() {
                return ((MainActivity)getContext()).getSelectedFabric();
            }
        };

        tabBarControl.delegate = this;

        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
        listView.setLayoutTransition(layoutTransition);

        // The root view must hold focus, or its key listener would not receive the back key.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    // Closing the open row consumes the key. With no row open, false lets the
                    // activity handle back. expandedSection is left as it is.
                    if (adapter.getExpandedSection() != -1) {
                        adapter.contractAllItems();
                        adapter.notifyDataSetChanged();

                        return true;
                    }
                }

                return false;
            }
        });

        return v;
    }


    @Override
    public void tabSelected(int position) {

        // The adapter's content, the id fields and the stored row are all reset, so no row from
        // the previous tab stays open.
        currentTabPosition = position;

        // Switching tabs clears both ids and the remembered row, and setContent also closes every
        // row.
        setupProjectId = "";
        faqProjectId = "";
        setActiveSection(-1);

        String lastScreenName;

        if (position == 0) {
            adapter.showNumbers = true;
            adapter.setContent(((MainActivity) getActivity()).getMachine().productLearningBasic);

            setActiveTab(getContext().getString(R.string.tracking_view_product_learning_set_up));

            // The name of the tab being left, passed as the last screen name: set-up is shown
            // here, so FAQ was the tab before.
            lastScreenName = getContext().getString(R.string.tracking_view_product_learning_faq);

        } else {
            adapter.showNumbers = false;
            adapter.setContent(((MainActivity) getActivity()).getMachine().productLearningFaq);

            setActiveTab(getContext().getString(R.string.tracking_view_product_learning_faq));

            lastScreenName = getContext().getString(R.string.tracking_view_product_learning_set_up);
        }

        // invalidateViews makes the list bind its visible rows again, so a recycled row does not
        // keep content from the other list.
        listView.invalidateViews();
        adapter.notifyDataSetChanged();

        listView.smoothScrollToPositionFromTop(0, 0, GlobalConstants.SCROLL_DURATION);

        if (analyticsFragmentCallback != null)
            analyticsFragmentCallback.onChildFragmentChanged(getString(R.string.tracking_view_product_learning), lastScreenName, getActiveTab());

    }

    private void setActiveTab(String tab) {
        activeTabName = tab;
    }

    public String getActiveTab() {
        return activeTabName;
    }

    public void setActiveSection(int section) {
        expandedSection = section;
    }

    public int getActiveSection() {
        return expandedSection;
    }

    /**
     * -1 leaves every row as it is. Any other value must be a valid index into the current list,
     * or getItem throws.
     */
    public void setExpandedSection(int i) {

        if (i != -1) {
            adapter.contractAllItems();

            adapter.getItem(i).isExpanded = true;
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reopens the row clicked last in the list that is shown.
        setExpandedSection(getActiveSection());

        // The scroll is delayed so the list can first lay out the row it has just reopened.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                listView.smoothScrollToPositionFromTop(adapter.getExpandedSection(), 0, GlobalConstants.SCROLL_DURATION);
            }
        }, 500);
    }

    /**
     * Puts back the project id saved for the current tab, which is empty if no row has been
     * clicked since the last tab change, and clears the selected fabric.
     */
    public void updateProjectAndFabricDetails() {
        if (currentTabPosition == 0) {
            ((MainActivity) getContext()).setSelectedProjectId(setupProjectId);
        } else {
            ((MainActivity) getContext()).setSelectedProjectId(faqProjectId);
        }

        ((MainActivity) getContext()).setSelectedFabric("");
    }
}
