/*
 * Launches the app through Screens as a launcher tap would. It prints the class of the screen it
 * ends on and that screen's visible texts, plus those of the latest dialog if it is showing. It
 * then saves a 480 by 800 PNG of the screen with any dialog drawn on top. Native graphics mode
 * makes the bitmap hold real rendered pixels.
 */
package com.tellaza.sewingassistant;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android's launcher would (README: "Start the app"), outside the default test
 * run. Saved preferences of an earlier use can be given as -Dpref.KEY=VALUE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        for (String name : System.getProperties().stringPropertyNames()) {
            // Each system property pref.KEY=VALUE is saved as preference KEY, and substring(5)
            // drops the five-character prefix.
            if (name.startsWith("pref.")) {
                Screens.savePreference(name.substring(5), System.getProperty(name));
            }
        }
        Activity activity = Screens.launch();

        System.out.println("Screen: " + activity.getClass().getName());
        View screen = activity.getWindow().getDecorView();
        print(Screens.texts(screen));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already have been dismissed, so isShowing decides whether it is
        // printed and drawn.
        View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogView != null) {
            System.out.println("Dialog:");
            print(Screens.texts(dialogView));
        }

        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(screen, canvas, 480, 800, View.MeasureSpec.EXACTLY);
        if (dialogView != null) {
            // The dialog is drawn 20 pixels in and 200 down and 440 wide, leaving 20 on each side,
            // with its height capped at 400.
            canvas.translate(20, 200);
            draw(dialogView, canvas, 440, 400, View.MeasureSpec.AT_MOST);
        }
        // The relative path resolves against the working directory, so FileOutputStream throws if
        // target does not exist there.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static void print(Iterable<String> texts) {
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    private static void draw(View view, Canvas canvas, int width, int height, int heightMode) {
        // Width is always exact. Height is exact for the screen and at most the cap for the
        // dialog. Layout uses the measured height, so a short dialog is not stretched to the cap.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, heightMode));
        view.layout(0, 0, width, view.getMeasuredHeight());
        view.draw(canvas);
    }
}
