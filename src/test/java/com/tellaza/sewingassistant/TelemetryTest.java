/*
 * Starts a TelemetryReceiver before each test, drives the app under a saved consent preference,
 * and reads what the receiver got. events first waits until AsyncTask's thread pool has stayed
 * idle for several polls. It then keeps the request bodies that contain an event element with the
 * given id and turns their parameter elements into maps, so assertions compare keys and values
 * rather than XML. The receiver is closed only after the uploads have settled.
 */
package com.tellaza.sewingassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.tellaza.sewingassistant.helpers.GlobalMethods;
import com.tellaza.sewingassistant.web.ApiMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import telemetry.TelemetryReceiver;

/** Job 14: events reach the telemetry receiver only with consent. */
@RunWith(RobolectricTestRunner.class)
public class TelemetryTest {

    private TelemetryReceiver receiver;

    @Before
    public void startReceiver() throws Exception {
        // Each test gets a new receiver. The server keystore location comes from the
        // telemetry.server.keystore system property.
        receiver = new TelemetryReceiver(443, System.getProperty("telemetry.server.keystore"), "changeit");
    }

    @After
    public void stopReceiver() throws Exception {
        waitForUploads();
        receiver.close();
    }

    /**
     * Waits until no upload task runs (the JDK sends a POST again when its answer is cut off). A task
     * just handed to a new worker thread is not counted yet, so the executor must stay at rest.
     */
    private static void waitForUploads() throws InterruptedException {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Polls every 20 ms and returns after five quiet polls in a row, about 100 ms at rest, or
        // after 500 polls, about 10 s, without failing. A busy poll resets quiet to 0, so idle,
        // idle, busy, then five idle polls take eight polls in all.
        for (int quiet = 0, i = 0; quiet < 5 && i < 500; i++) {
            Thread.sleep(20);
            quiet = executor.getActiveCount() == 0 && executor.getQueue().isEmpty() ? quiet + 1 : 0;
        }
    }

    /** The events received so far, keyed by id, each with its parameters. */
    private ArrayList<Map<String, String>> events(String id) throws InterruptedException {
        waitForUploads();
        ArrayList<Map<String, String>> events = new ArrayList<>();
        for (TelemetryReceiver.Request request : receiver.requests) {
            // The closing quote in the searched text stops an id from matching a longer id that
            // begins with it.
            if (request.body.contains("<event id=\"" + id + "\"")) {
                events.add(parameters(request.body));
            }
        }
        return events;
    }

    private static Map<String, String> parameters(String body) {
        Map<String, String> parameters = new HashMap<>();
        // Captures each parameter's key and text, while the upper-case type attribute is matched
        // but dropped. A repeated key keeps its last value.
        Matcher parameter = Pattern.compile("<parameter key=\"([^\"]+)\" type=\"[A-Z]+\">([^<]*)</parameter>").matcher(body);
        while (parameter.find()) {
            parameters.put(parameter.group(1), parameter.group(2));
        }
        return parameters;
    }

    @Test
    public void withConsentATappedMachineIsReportedWithItsHeadersAndParameters() throws Exception {
        Screens.savePreference("analytics", "ACCEPTED");
        // Taps grid item 1 on the launched screen, and the expected parameters give that machine's
        // id and the us region.
        MachineSelectionTest.tapMachine(Screens.launch(), 1);

        ArrayList<Map<String, String>> opened = events("machine-description-opened");
        assertEquals(1, opened.size());
        Map<String, String> expected = new HashMap<>();
        expected.put("device-region-id", "US");
        expected.put("device-model", Build.MANUFACTURER + " " + Build.MODEL);
        expected.put("device-language", "en");
        expected.put("device-os", "Android");
        expected.put("device-os-version", Build.VERSION.RELEASE);
        expected.put("app-language", "en");
        expected.put("machine-id", "QLT-200");
        expected.put("region-id", "us");
        // The whole map must be equal, so any extra or missing parameter fails the test.
        assertEquals(expected, opened.get(0));

        // Path, method and headers are checked on the first request the receiver holds.
        TelemetryReceiver.Request request = receiver.requests.peek();
        assertEquals("POST", request.method);
        assertEquals("/server/rest/machine/event/", request.path);
        assertEquals("application/xml", request.headers.get("Content-Type"));
        assertEquals("singer-sewingassistant-placeholder-id", request.headers.get("Machine-Id"));
        assertEquals("com.tellaza.sewingassistant", request.headers.get("Product-Id"));
        assertEquals("1.1.1", request.headers.get("Client-Version-Id"));
    }

    @Test
    public void withoutConsentNothingIsSent() throws Exception {
        Screens.savePreference("analytics", "DECLINED");
        MachineSelectionTest.tapMachine(Screens.launch(), 1);

        waitForUploads();
        // With consent declined the receiver must get no request at all, not only no machine
        // event.
        assertTrue(receiver.requests.isEmpty());
    }

    @Test
    public void acceptingConsentReportsTheGridAsEntered() throws Exception {
        // With no saved consent the launch shows a dialog, and its positive button accepts. The
        // grid screen then reports view-entered with machine-selection.
        Screens.launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();

        ArrayList<Map<String, String>> entered = events("view-entered");
        assertEquals(1, entered.size());
        assertEquals("machine-selection", entered.get(0).get("view-entered"));
    }

    @Test
    public void onlyARegionChangeIsReported() throws Exception {
        Screens.savePreference("analytics", "ACCEPTED");
        ListView regions = MachineSelectionTest.openRegionChooser(Screens.launch());
        // Picks item 1, then item 0 twice. Only one region-selected event, for de, may arrive, so
        // the other two picks must send nothing.
        regions.performItemClick(regions.getChildAt(1), 1, 1);
        regions.performItemClick(regions.getChildAt(0), 0, 0);
        regions.performItemClick(regions.getChildAt(0), 0, 0);

        ArrayList<Map<String, String>> selected = events("region-selected");
        assertEquals(1, selected.size());
        assertEquals("de", selected.get(0).get("region-id"));
    }

    @Test
    public void emptyOptionalParametersAreLeftOut() throws Exception {
        Screens.savePreference("analytics", "ACCEPTED");
        // The first call leaves the entered view and every optional field empty, and the second
        // fills them all. The uploads may arrive in either order, so bare and full are told apart
        // by view-entered.
        ApiMethods.exitedView(RuntimeEnvironment.getApplication(), "", "help", 3, "", "", "", "");
        ApiMethods.exitedView(RuntimeEnvironment.getApplication(), "machine-info", "help", 3, "studio100", "hem", "denim", "us");

        ArrayList<Map<String, String>> exited = events("view-exited");
        assertEquals(2, exited.size());
        Map<String, String> bare = exited.get(0).containsKey("view-entered") ? exited.get(1) : exited.get(0);
        Map<String, String> full = exited.get(0) == bare ? exited.get(1) : exited.get(0);
        for (String key : new String[] {"view-entered", "machine-id", "project-id", "fabric", "region-id"}) {
            // Empty values are left out of the parameters instead of being sent blank. view-exited
            // and the time in seconds are still kept in the bare event.
            assertFalse(key, bare.containsKey(key));
            assertTrue(key, full.containsKey(key));
        }
        assertEquals("help", bare.get("view-exited"));
        assertEquals("3", bare.get("time-spent-in-seconds"));
    }

    @Test
    public void playAndPauseReportTheirVideoEventsOnceAndBackReportsTheCallingScreen() throws Exception {
        Screens.savePreference("analytics", "ACCEPTED");
        // The ContentTest helpers open product learning, tap row 1 and follow the video link in
        // that row's WebView. The video activity this starts is then launched by hand.
        ProductLearningFragment productLearning = ContentTest.openProductLearning(MainActivityTest.openMain("studio100"));
        ContentTest.tapRow(productLearning, 1);
        ContentTest.followLink(ContentTest.rowWebView(productLearning, 1), "https://vimeo.com/");
        Activity video = Screens.start(shadowOf(productLearning.getActivity()).getNextStartedActivity());
        // Advancing the looper 100 ms past BUFFERING_MS lets playback start, which must be
        // reported exactly once.
        Screens.advance(com.google.android.exoplayer2.SimpleExoPlayer.BUFFERING_MS + 100);
        assertEquals(1, events("video-starts-playing").size());

        video.findViewById(R.id.exo_pause).performClick();
        assertEquals(1, events("video-stops-playing").size());
        video.findViewById(R.id.exo_play).performClick();
        assertEquals(2, events("video-starts-playing").size());

        video.onBackPressed();
        // Back, then pausing the video activity through its controller, must give exactly one more
        // stop event.
        Screens.controller.pause();
        assertEquals(2, events("video-stops-playing").size());
        // The last view-exited event is the video's own exit. It names the product learning view
        // it returns to as view-entered, along with that view's project.
        Map<String, String> exit = events("view-exited").get(events("view-exited").size() - 1);
        assertEquals("content-video", exit.get("view-exited"));
        assertEquals("product-learning-set-up", exit.get("view-entered"));
        assertEquals("threading", exit.get("project-id"));
    }
}
