/*
 * Robolectric tests of the product learning and content advisor sections of MainActivity, and of
 * how setupWebView routes the links in a page. The helpers open a section through
 * MainActivityTest, tap list rows, and read the rows' names and web views. followLink finds a
 * link's href in the page HTML and hands it to the web view's client, as a tap would. The tests
 * check that one row is open at a time and closes by tap, close button or back key. They also
 * check that the advisor pages through items with previous and next, and that image and video
 * links start LightBoxActivity and VideoActivity with the expected extras.
 */
package com.tellaza.sewingassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.tellaza.sewingassistant.helpers.GlobalMethods;
import com.tellaza.sewingassistant.model.MachineObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 8, 9, 12 and 13: product learning, content advisor, and the links in their steps. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    static ProductLearningFragment openProductLearning(MainActivity activity) {
        // Tab 2 is product learning in MainActivity's section order.
        MainActivityTest.tab((TabBarControl) activity.findViewById(R.id.mainTabBarControl), 2);
        return MainActivityTest.section(activity, ProductLearningFragment.class);
    }

    static void tapRow(ProductLearningFragment productLearning, int position) {
        // The row is clicked with a null view, and the listener gets the position as both position
        // and id.
        productLearning.listView.performItemClick(null, position, position);
        Screens.idle();
    }

    static ArrayList<String> rowNames(ListView list) {
        ArrayList<String> names = new ArrayList<>();
        // Reads the list's child views, not the adapter, so it gives only the rows that exist as
        // views.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        return names;
    }

    static WebView rowWebView(ProductLearningFragment productLearning, int position) {
        // getChildAt counts laid-out children, which matches the adapter position while the list
        // is not scrolled.
        return (WebView) productLearning.listView.getChildAt(position).findViewById(R.id.webView);
    }

    /** Follows the first link of the page that starts with prefix, as a tap on it would. */
    static boolean followLink(WebView webView, String prefix) {
        // Pattern.quote makes the prefix literal, so a dot in a host name is not read as regex
        // syntax. The group takes the link up to its closing quote.
        Matcher link = Pattern.compile("href=\"(" + Pattern.quote(prefix) + "[^\"]*)\"").matcher(Screens.html(webView));
        assertTrue(link.find());
        // Returns the client's answer, which is true when the client opened the link itself.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1));
    }

    @Test
    public void productLearningRowsOpenOneAtATimeAndClose() {
        MainActivity activity = MainActivityTest.openMain("studio100");
        ProductLearningFragment productLearning = openProductLearning(activity);
        ListView list = productLearning.listView;
        // The first machine's set-up rows, numbered in order.
        assertEquals(Arrays.asList("1. Unpack the Studio 100", "2. Thread the machine", "3. Wind the bobbin", "4. Sew your first seam"), rowNames(list));

        tapRow(productLearning, 1);
        // Tapping a closed row opens it, tapping another row moves the open one, and tapping the
        // open row again closes it, which gives -1.
        assertEquals(1, productLearning.adapter.getExpandedSection());
        assertTrue(Screens.html(rowWebView(productLearning, 1)).contains("Follow the numbered thread guides from the spool pin to the needle."));
        tapRow(productLearning, 0);
        assertEquals(0, productLearning.adapter.getExpandedSection());
        tapRow(productLearning, 0);
        assertEquals(-1, productLearning.adapter.getExpandedSection());

        tapRow(productLearning, 2);
        // The third child is the row just tapped open, and its close button contracts it.
        list.getChildAt(2).findViewById(R.id.imageButtonClose).performClick();
        assertEquals(-1, productLearning.adapter.getExpandedSection());

        tapRow(productLearning, 2);
        // While a row is open, the section consumes the back key and closes the row.
        assertTrue(productLearning.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(-1, productLearning.adapter.getExpandedSection());

        // The section's own tab 1 swaps the list to the FAQ questions.
        MainActivityTest.tab(productLearning.tabBarControl, 1);
        assertEquals(Arrays.asList("Why does the machine skip stitches?", "Why are there loops under the fabric?"), rowNames(list));
    }

    @Test
    public void aRowOpenedInSetUpIsNotReopenedInTheFaqAfterComingBack() {
        MainActivity activity = MainActivityTest.openMain("studio100");
        ProductLearningFragment productLearning = openProductLearning(activity);
        // Row 3 stays flagged in the set-up list while the FAQ shows. After a pause and resume, no
        // FAQ row may come up open.
        tapRow(productLearning, 3);
        MainActivityTest.tab(productLearning.tabBarControl, 1);

        Screens.controller.pause().resume();
        Screens.idle();
        assertEquals(-1, productLearning.adapter.getExpandedSection());
    }

    @Test
    public void contentAdvisorShowsTheTappedItemWithPreviousAndNext() {
        MainActivity activity = MainActivityTest.openMain("studio100");
        MainActivityTest.tab((TabBarControl) activity.findViewById(R.id.mainTabBarControl), 1);
        ContentAdvisorFragment advisor = MainActivityTest.section(activity, ContentAdvisorFragment.class);
        // Accessories, the first tab, show in three columns.
        assertEquals(3, advisor.gridView.getNumColumns());
        assertEquals(activity.getMachine().accessories, advisor.adapter.items);

        // Item 1 has items on both sides, so both arrows show.
        advisor.gridView.performItemClick(null, 1, 1);
        assertTrue(Screens.html(advisor.contentDescriptionView.webView).contains("Wind the bobbin before you thread the Studio 100."));
        assertEquals(View.VISIBLE, advisor.contentDescriptionView.prevButton.getVisibility());
        assertEquals(View.VISIBLE, advisor.contentDescriptionView.nextButton.getVisibility());

        advisor.contentDescriptionView.nextButton.performClick();
        assertTrue(Screens.html(advisor.contentDescriptionView.webView).contains("Slide the seam ripper under the stitch and cut."));
        // Next moves to item 2, the last accessory, and hides the next arrow. INVISIBLE keeps the
        // arrow's space in the layout.
        assertEquals(View.INVISIBLE, advisor.contentDescriptionView.nextButton.getVisibility());
        advisor.contentDescriptionView.prevButton.performClick();
        // Two steps back from item 2 reach item 0, where previous is hidden.
        advisor.contentDescriptionView.prevButton.performClick();
        assertTrue(Screens.html(advisor.contentDescriptionView.webView).contains("Snap the all-purpose foot onto the Studio 100."));
        assertEquals(View.INVISIBLE, advisor.contentDescriptionView.prevButton.getVisibility());

        advisor.contentDescriptionView.closeButton.performClick();
        // Closing drops the description view and its reference, and one child remains in
        // descriptionLayout.
        assertNull(advisor.contentDescriptionView);
        assertEquals(1, advisor.descriptionLayout.getChildCount());

        advisor.gridView.performItemClick(null, 2, 2);
        // A second tap on the same item closes what the first tap opened.
        advisor.gridView.performItemClick(null, 2, 2);
        assertNull(advisor.contentDescriptionView);

        MainActivityTest.tab(advisor.tabBarControl, 1);
        assertEquals(3, advisor.gridView.getNumColumns());
        assertEquals(activity.getMachine().stitches, advisor.adapter.items);
        MainActivityTest.tab(advisor.tabBarControl, 2);
        // Parts show in two columns, the other tabs in three.
        assertEquals(2, advisor.gridView.getNumColumns());
        assertEquals(activity.getMachine().parts, advisor.adapter.items);
    }

    @Test
    public void anImageLinkOpensTheLightBoxWithThatDrawable() {
        ProductLearningFragment productLearning = openProductLearning(MainActivityTest.openMain("studio100"));
        tapRow(productLearning, 0);

        // The client handles img links itself and starts the light box.
        assertTrue(followLink(rowWebView(productLearning, 0), "img://"));
        Intent intent = shadowOf(productLearning.getActivity()).getNextStartedActivity();
        LightBoxActivity lightBox = (LightBoxActivity) Screens.start(intent);
        // The light box shows the drawable that the link names, and its image button finishes it.
        assertEquals(R.drawable.imgfoot, shadowOf(lightBox.imageView.getDrawable()).getCreatedFromResId());

        lightBox.imageButton.performClick();
        assertTrue(lightBox.isFinishing());
    }

    @Test
    public void aVideoLinkPlaysInVideoActivityUntilBack() {
        MainActivity activity = MainActivityTest.openMain("studio100");
        ProductLearningFragment productLearning = openProductLearning(activity);
        tapRow(productLearning, 1);

        // Follows the first video link in the page of step 2.
        assertTrue(followLink(rowWebView(productLearning, 1), "https://vimeo.com/"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://vimeo.com/1502", intent.getStringExtra(VideoActivity.URL_EXTRA));
        // The extras carry the calling screen, project and machine, and the fabric as an empty
        // string.
        assertEquals("product-learning-set-up", intent.getStringExtra(VideoActivity.PRESENTABLE_CALLING_SCREEN_EXTRA));
        assertEquals("threading", intent.getStringExtra(VideoActivity.PRESENTABLE_PROJECT_ID_EXTRA));
        assertEquals("studio100", intent.getStringExtra(VideoActivity.PRESENTABLE_MACHINE_ID_EXTRA));
        assertEquals("", intent.getStringExtra(VideoActivity.PRESENTABLE_FABRIC_EXTRA));

        VideoActivity video = (VideoActivity) Screens.start(intent);
        assertEquals(View.VISIBLE, video.progressBar.getVisibility());
        // The progress bar shows while the player loads and hides once the clock has moved on.
        Screens.advance(600);
        assertEquals(View.INVISIBLE, video.progressBar.getVisibility());

        video.onBackPressed();
        assertTrue(video.isFinishing());

        // A screen closed while its video buffers hears nothing more from its player.
        VideoActivity closed = (VideoActivity) Screens.start(intent);
        Screens.controller.pause().stop().destroy();
        Screens.advance(600);
        assertEquals(View.VISIBLE, closed.progressBar.getVisibility());
    }

    @Test
    public void setupWebViewOpensVideoAndImageLinksAndLeavesOthersToTheWebView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        // A plain Activity and a null listener show that link handling needs neither MainActivity
        // nor a listener.
        GlobalMethods.setupWebView(activity, webView, "<p>step</p>", "studio100", null, "help");
        WebViewClient client = shadowOf(webView).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(webView, "https://vimeo.com/42"));
        assertEquals(VideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(client.shouldOverrideUrlLoading(webView, "img://drawable/imgbobbin"));
        assertEquals(LightBoxActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Handled links are never loaded in the web view itself.
        assertNull(shadowOf(webView).getLastLoadedUrl());
        // Any other link returns false, so the web view loads it and no activity starts.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/manual"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theOpenRowIsTheFirstFlaggedAndContractingClosesAll() {
        ProductLearningAdapter adapter = new ProductLearningAdapter(RuntimeEnvironment.getApplication());
        // Three blank items, none of them flagged as expanded.
        adapter.setContent(new ArrayList<>(Arrays.asList(new MachineObject(), new MachineObject(), new MachineObject())));
        assertEquals(-1, adapter.getExpandedSection());

        adapter.getItem(2).isExpanded = true;
        adapter.getItem(1).isExpanded = true;
        // With rows 1 and 2 both flagged, the lowest flagged index, 1, counts as the open row.
        assertEquals(1, adapter.getExpandedSection());

        adapter.contractAllItems();
        assertEquals(-1, adapter.getExpandedSection());
    }
}
