/*
 * Single enum constant holding one analytics helper, built when the enum is first initialised.
 */
package com.tellaza.sewingassistant;

public enum SingerApp {

    INSTANCE;

    public AnalyticsHelper analytics;

    SingerApp() {
        analytics = new AnalyticsHelper();
    }

}
