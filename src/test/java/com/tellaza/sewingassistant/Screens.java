/*
 * Runs the app's own launch path inside Robolectric. start builds and sets up the activity named
 * by an intent and records its controller. follow keeps starting whatever each activity launched
 * until one launches nothing. idle and advance run the main looper's pending or timed work. texts
 * and html let tests assert on what is on screen. controller is shared static state that each
 * start overwrites, so it always refers to the activity started last.
 */
package com.tellaza.sewingassistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Runs the app as it joins itself: from the launcher, following each activity it starts. */
final class Screens {

    /** The controller of the activity started last, to take it through its lifecycle. */
    static ActivityController<? extends Activity> controller;

    private Screens() {}

    static void savePreference(String key, String value) {
        // commit writes synchronously, so the value is stored before the next launch reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    static String preference(String key) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
    }

    /** Starts SplashActivity and follows the started activities until one stays. */
    static Activity launch() {
        return follow(start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)));
    }

    static Activity follow(Activity activity) {
        Intent next;
        // Each activity's next started intent is taken from its shadow. The loop ends at the first
        // activity that started none, and that activity is returned once the looper is idle.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = start(next);
        }
        idle();
        return activity;
    }

    static Activity start(Intent intent) {
        try {
            // setup takes the activity through create, start, resume and visible. The class is
            // loaded by name because the intent carries only its component name.
            controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The texts of the shown TextViews and WebViews under view, in order. */
    static ArrayList<String> texts(View view) {
        ArrayList<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, ArrayList<String> texts) {
        // A view that is not shown is skipped together with its whole subtree, and empty TextViews
        // add nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            // Tags become spaces and runs of whitespace collapse to one, so "<p>Set <b>up</b></p>"
            // becomes "Set up".
            texts.add(html((WebView) view).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The HTML that the WebView was given last. */
    static String html(WebView webView) {
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }
}
