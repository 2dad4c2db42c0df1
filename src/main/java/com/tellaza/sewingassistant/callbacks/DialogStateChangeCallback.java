package com.tellaza.sewingassistant.callbacks;

/**
 * Custom dialog fragment callback.
 */
public interface DialogStateChangeCallback {

    void onActivityCreated();

    void onResume();

    /**
     * timeElapsed is given by the caller; its unit is set by the implementer.
     */
    void onPause(long timeElapsed);

    void onDestroy();
}
