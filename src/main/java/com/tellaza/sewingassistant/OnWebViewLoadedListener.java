package com.tellaza.sewingassistant;

import android.webkit.WebView;

/**
 * Hooks that GlobalMethods.setupWebView calls on a content page: when it has loaded, when one of
 * its media links opens another screen, and for the project and fabric that the link reports.
 */
public interface OnWebViewLoadedListener {
    void webViewLoaded(WebView webView);

    void onMediaUrlLoaded(String screenName);

    /**
     * In the implementation shown, both return "" rather than null while nothing is chosen.
     */
    String getSelectedProjectId();

    String getSelectedFabric();
}
