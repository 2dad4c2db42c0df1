package com.tellaza.sewingassistant.callbacks;

/**
 * Custom dialog fragment callback.
 */
public interface DialogStateChangeCallback {

    void onActivityCreated();

    void onResume();

    /**
     * startTime is when the dialog was last resumed, in seconds.
     */
    void onPause(long startTime);

    void onDestroy();
}
