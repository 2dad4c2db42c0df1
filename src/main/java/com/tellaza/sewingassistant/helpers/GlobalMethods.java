package com.tellaza.sewingassistant.helpers;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellaza.sewingassistant.LightBoxActivity;
import com.tellaza.sewingassistant.OnWebViewLoadedListener;
import com.tellaza.sewingassistant.R;
import com.tellaza.sewingassistant.VideoActivity;
import com.tellaza.sewingassistant.model.Region;

import java.util.Locale;

public class GlobalMethods {

    public static String stripTags(String text) {
        // Removes opening p tags with any attributes and closing p tags; other tags stay.
        return text.replaceAll("<p.*?>", "").replace("</p>", "");
    }

    /**
     * Returns the background color id for the cell at specified position.
     * @param context Context
     * @param position The position of the cell.
     * @param columns Number of cells per row pattern used to alternate the colors.
     * @return The color.
     */
    public static int getCellBackgroundColor(Context context, int position, int columns) {
        int lightGray = ContextCompat.getColor(context, R.color.lightGray);
        int lighterGray = ContextCompat.getColor(context, R.color.lighterGray);
        // Three per row: even positions are light gray, so 0, 2 and 4 alternate with 1 and 3.
        if (columns == 3 && position%2 == 0) {
            return lightGray;
        }
        // Two per row gives a checkerboard: positions 0 and 3 of every four are light gray,
        // positions 1 and 2 are lighter.
        if (columns == 2) {
            int mod = position%4;
            if (mod == 0 || mod == 3) {
                return lightGray;
            }
            else {
                return lighterGray;
            }
        }
        else {
            return lighterGray;
        }
    }

    /**
     * Helper method for getting the drawable name and id from a string. Default size of 225x225 is assumed.
     * @param context The Context which contains the drawable resource.
     * @param name The name of the drawable resource without "img" prefix. Checking of name validity is up on the caller.
     * If the name is invalid it will return 0.
     * @return The drawable id or 0 if not found.
     */
    public static int getDrawableFromName(Context context, String name) {
        // 225 is the default size, and it gets no size segment in the resource name.
        return getDrawableFromName(context, name, 225);
    }



    /**
     * Helper method for getting the drawable name and id from a string.
     * @param context The Context which contains the drawable resource.
     * @param name The name of the drawable resource without "img" prefix. Checking of name validity is up on the caller.
     * If the name is invalid it will return 0.
     * @param size The size in pixels of the drawable.
     * @return The drawable id or 0 if not found.
     */
    public static int getDrawableFromName(Context context, String name, int size) {
        // For example, size 100 becomes "100x100", so name "foo" resolves as
        // drawable/img100x100foo.
        String resourceSize = String.valueOf(size) + "x" + String.valueOf(size);
        name = "drawable/img" + (size == 225 ? "" : resourceSize) + name;
        // Returns 0 when there is no resource with that name.
        return context.getResources().getIdentifier(name, null, context.getPackageName());
    }

    public static void setupWebView(final Context context, final WebView webView, String text, final String machineId, final OnWebViewLoadedListener onLoaded, final String callingScreenName) {
        text = addHtmlToString(text);

        // A null base URL means links are resolved only by the client set below.
        webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);

        // The client is set after loading starts; this relies on the load running asynchronously.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The listener is optional, so each call on it is guarded.
                if (onLoaded != null) {
                    onLoaded.webViewLoaded(webView);
                }
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Vimeo links open in VideoActivity; the returned true stops the WebView from
                // handling the link itself.
                if (url.contains("vimeo.com")) {
                    // The project id and fabric stay empty when there is no listener.
                    String projectId = "";
                    String fabric = "";

                    if (onLoaded != null) {
                        projectId = onLoaded.getSelectedProjectId();
                        fabric = onLoaded.getSelectedFabric();

                        onLoaded.onMediaUrlLoaded(context.getString(R.string.tracking_view_content_video));
                    }
                    Intent videoIntent = new Intent(context, VideoActivity.class);
                    videoIntent.putExtra(VideoActivity.URL_EXTRA, url);
                    videoIntent.putExtra(VideoActivity.PRESENTABLE_CALLING_SCREEN_EXTRA, callingScreenName);
                    // The video URL also serves as the tracked content id.
                    videoIntent.putExtra(VideoActivity.PRESENTABLE_ID_EXTRA, url);
                    videoIntent.putExtra(VideoActivity.PRESENTABLE_PROJECT_ID_EXTRA, projectId);
                    videoIntent.putExtra(VideoActivity.PRESENTABLE_MACHINE_ID_EXTRA, machineId);
                    videoIntent.putExtra(VideoActivity.PRESENTABLE_FABRIC_EXTRA, fabric);
                    context.startActivity(videoIntent);
                    return true;
                }
                else if (url.startsWith("img://")) {
                    if (onLoaded != null) {
                        onLoaded.onMediaUrlLoaded(context.getString(R.string.tracking_view_content_image));
                    }
                    Intent imageIntent = new Intent(context, LightBoxActivity.class);
                    imageIntent.putExtra(LightBoxActivity.URL_EXTRA, url);
                    context.startActivity(imageIntent);
                    return true;
                }
                else {
                    // Video and image links open in their own screen only; the WebView loads the
                    // others.
                    view.loadUrl(url);
                    return false;
                }
            }
        });
    }

    public static String addHtmlToString(String text) {
        // The stylesheet is loaded from the app assets.
        return "<html><head><link rel=\"stylesheet\" href=\"file:///android_asset/style.css\"></head><body>" + text + "</body></html>";
    }

    public static String getRegionTranslatedName(Context context, Region region) {
        // The special region has a localized string; other region names are read as ISO country
        // codes.
        if (region.name.equals(GlobalConstants.DEFAULT_REGION)) {
            return context.getString(R.string.rest_of_the_world);
        }
        else {
            return new Locale("", region.name).getDisplayCountry();
        }
    }

    public static String getDeviceRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getAppLanguage(Context context) {
        // When the resource is "default", the app always uses English; otherwise it uses the
        // device language.
        if (context.getResources().getString(R.string.app_language).equals("default")) {
            return "en";
        }
        return GlobalMethods.getDeviceLanguage().toLowerCase();
    }

    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static long getTimeDifferenceInSeconds(long seconds) {
        return (System.currentTimeMillis() / 1000L) - seconds;

    }

    public static long getCurrentTime() {
        return System.currentTimeMillis() / 1000L;
    }
}
