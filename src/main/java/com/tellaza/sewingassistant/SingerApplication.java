/*
 * Application subclass that adds nothing to the platform default.
 */
package com.tellaza.sewingassistant;

import android.app.Application;

public class SingerApplication extends Application {
}
