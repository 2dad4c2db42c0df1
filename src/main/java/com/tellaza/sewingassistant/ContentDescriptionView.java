/*
 * A panel that inflates its own layout into itself, binds the web view, buttons and bars, and
 * loads the given HTML through GlobalMethods.setupWebView. The buttons are bound here but get
 * their click handlers from the code that creates the panel, which also reads the bars' heights.
 */
package com.tellaza.sewingassistant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellaza.sewingassistant.helpers.GlobalMethods;

public class ContentDescriptionView extends RelativeLayout {
    @BindView(R.id.webView) WebView webView;
    @BindView(R.id.closeButton) ImageButton closeButton;
    @BindView(R.id.nextButton) ImageButton nextButton;
    @BindView(R.id.prevButton) ImageButton prevButton;
    @BindView(R.id.bottomBar) LinearLayout bottomBar;
    @BindView(R.id.topBar) LinearLayout topBar;

    public ContentDescriptionView(Context context, AttributeSet attrs, String detailText, String machineIdentifier, OnWebViewLoadedListener onWebViewLoadedListener, String childFragment) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.widget_content_description, this);
        // Binding must follow inflation, because the bound views only exist once the layout is
        // inflated into this view.
        ButterKnife.bind(this);

        // The listener and child fragment name go straight to setupWebView along with the HTML.
        GlobalMethods.setupWebView(context, webView, detailText, machineIdentifier, onWebViewLoadedListener, childFragment);
    }
}
