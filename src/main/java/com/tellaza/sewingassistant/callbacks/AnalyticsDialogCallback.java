/*
 * Single-method callback for reacting when analytics is allowed from a dialog.
 */
package com.tellaza.sewingassistant.callbacks;

public interface AnalyticsDialogCallback {
    void onAnalyticsAllowedClicked();
}
