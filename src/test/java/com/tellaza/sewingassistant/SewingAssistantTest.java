/*
 * Exercises the sewing assistant section of the main screen. choose taps a row of the section,
 * then an entry in the selector dialog that row opens. The tests check the selected project and
 * fabric, the step HTML shown, and the section's texts. Two more tests recreate the hosting
 * activity: once to check that the main screen shows its rows a single time, and once to check
 * that a selector dialog on a plain FragmentActivity does not come back.
 */
package com.tellaza.sewingassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tellaza.sewingassistant.model.MachineFactory;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 10: a basic technique and a fabric picked in the selector show the technique's step. */
@RunWith(RobolectricTestRunner.class)
public class SewingAssistantTest {

    /** Taps the section's row, then the item at position in the selector dialog. */
    static void choose(MainActivity activity, int row, int position) {
        // row is a direct child index of the section's root view. The tests use 0 for the
        // technique row and 1 for the fabric row.
        ViewGroup section = (ViewGroup) MainActivityTest.section(activity, SewingAssistantFragment.class).getView();
        section.getChildAt(row).performClick();
        Screens.idle();
        SewingAssistantSelectorDialogFragment dialog = (SewingAssistantSelectorDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sewing-assistant-selector");
        assertTrue(dialog.getDialog().isShowing());
        dialog.listView.performItemClick(null, position, position);
        Screens.idle();
        // After the item click the dialog must be dismissed and removed, so it is no longer found
        // under its tag.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("sewing-assistant-selector"));
    }

    @Test
    public void aTechniqueAndAFabricShowTheTechniquesStepForThatFabric() {
        MainActivity activity = MainActivityTest.openMain("studio100");
        ViewGroup section = (ViewGroup) MainActivityTest.section(activity, SewingAssistantFragment.class).getView();
        WebView step = (WebView) section.findViewById(R.id.webView);

        choose(activity, 0, 0);
        // The technique row now shows the technique's name and subtitle, the fabric row still
        // prompts, and the step view adds no text yet.
        assertEquals(Arrays.asList("Hem", "Finish a lower edge", "Choose a fabric"), Screens.texts(section));
        assertEquals("hem", activity.getSelectedProjectId());

        choose(activity, 1, 1);
        assertEquals("denim", activity.getSelectedFabric());
        assertTrue(Screens.html(step).contains("Hem denim with a straight stitch, length 3.5, needle 100/16."));
        // The fabric row's first text becomes the chosen fabric's display name.
        assertEquals("Denim", Screens.texts(section.getChildAt(1)).get(0));
    }

    @Test
    public void anotherFabricShowsItsOwnStep() {
        MainActivity activity = MainActivityTest.openMain("studio100");
        WebView step = (WebView) activity.findViewById(R.id.webView);
        choose(activity, 0, 1);
        choose(activity, 1, 1);
        assertTrue(Screens.html(step).contains("Sew denim seams"));

        // Choosing again in the fabric row replaces the fabric and reloads the step text for
        // cotton.
        choose(activity, 1, 0);
        assertEquals("cotton", activity.getSelectedFabric());
        assertTrue(Screens.html(step).contains("Sew cotton seams at 1.5 cm with length 2.5."));
    }

    @Test
    public void aRecreatedMainScreenShowsItsSectionOnce() {
        MainActivity activity = MainActivityTest.openMain("studio100");
        // recreate rebuilds the activity from saved state. Each row must still appear once, so the
        // section is not shown twice on top of the restored one.
        Screens.controller.recreate();
        Screens.idle();
        assertEquals(Arrays.asList("Choose a technique", "Choose a fabric"), Screens.texts(Screens.controller.get().findViewById(R.id.container)));
    }

    @Test
    public void aSelectorThatTheSystemRecreatesCloses() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        SewingAssistantSelectorDialogFragment dialog = new SewingAssistantSelectorDialogFragment();
        // Items come straight from the machine JSON asset and are set on the field, because here
        // no main screen supplies them.
        dialog.items = MachineFactory.createMachineFromJsonFile(host.get(), "studio100-en.json").fabrics;
        dialog.show(host.get().getSupportFragmentManager(), "selector");
        Screens.idle();

        host.recreate();
        Screens.idle();
        // After recreation no fragment may be left under the tag, so the restored dialog must
        // close itself.
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("selector"));
    }
}
