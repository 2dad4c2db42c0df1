/*
 * Callback that receives the next screen name and parent/child fragment transitions for analytics.
 */
package com.tellaza.sewingassistant.callbacks;

public interface AnalyticsFragmentCallback {
    void setNextScreenName(String screenName);
    void onChildFragmentChanged(String parentScreenName, String previousChild, String child);
}
