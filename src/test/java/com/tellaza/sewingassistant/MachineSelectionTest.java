/*
 * Robolectric tests of the app's start-up routing and of the machine selection screen, driven
 * through the Screens helpers for launching, following started activities and preferences. They
 * check that a saved machine that loads opens MainActivity, while one that fails to load is
 * cleared. They check that the consent dialog stores ACCEPTED or DECLINED and is not shown again,
 * and that the grid lists the machines of the saved or device region. The remaining tests cover
 * the region chooser saving and refreshing, machine info, back navigation, recreation and changing
 * machine. Each test writes its preferences before launching.
 */
package com.tellaza.sewingassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellaza.sewingassistant.model.Machine;

import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 to 7: start and routing, consent, the machine grid, regions, machine info and selection. */
@RunWith(RobolectricTestRunner.class)
public class MachineSelectionTest {

    /**
     * Some tests set the default locale to pick a device country. It is saved here and put back
     * after each test, so later tests see the default again.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    static Fragment shownFragment(Activity activity) {
        // The container holds either the grid fragment or the machine info fragment.
        return ((MachineSelectionActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static GridView grid(Activity activity) {
        return ((MachineSelectionActivityFragment) shownFragment(activity)).gridView;
    }

    static void tapMachine(Activity activity, int position) {
        grid(activity).performItemClick(null, position, position);
        Screens.idle();
    }

    /** Opens the region chooser from the action bar and gives its list. */
    static ListView openRegionChooser(Activity activity) {
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_region));
        Screens.idle();
        // The chooser is the latest dialog shown, and its list holds one row per region.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    @Test
    public void withoutASavedMachineTheAppOpensMachineSelection() {
        assertTrue(Screens.launch() instanceof MachineSelectionActivity);
    }

    @Test
    public void aSavedMachineThatLoadsOpensTheMainScreenWithIt() {
        // The preference holds a machine identifier.
        Screens.savePreference("selectedMachine", "tailor300");
        Activity activity = Screens.launch();

        assertTrue(activity instanceof MainActivity);
        Machine machine = ((MainActivity) activity).getMachine();
        assertEquals("Unpack the Tailor 300", machine.productLearningBasic.get(0).name);
        assertEquals("tailor300", ((MainActivity) activity).getMachineIdentifier());
    }

    @Test
    public void aSavedMachineThatFailsToLoadIsForgotten() {
        Screens.savePreference("selectedMachine", "retired500");

        assertTrue(Screens.launch() instanceof MachineSelectionActivity);
        // An empty string is left in place of the identifier.
        assertEquals("", Screens.preference("selectedMachine"));
    }

    @Test
    public void consentIsAskedUntilAnsweredAndAcceptIsStored() {
        Screens.launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("Welcome", "Help us improve the app by sharing anonymous usage data.\n\nYou can use every part of the app whether you accept or decline.", "Decline", "Accept"),
                Screens.texts(dialog.getWindow().getDecorView()));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertFalse(dialog.isShowing());
        assertEquals("ACCEPTED", Screens.preference("analytics"));

        Screens.launch();
        // No new dialog shows on relaunch, so the latest dialog is still the answered one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void declineIsStoredAndNotAskedAgain() {
        Screens.launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertEquals("DECLINED", Screens.preference("analytics"));

        Screens.launch();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theGridShowsTheMachinesOfTheRegion() {
        // The device country US is listed by the region "us".
        Activity activity = Screens.launch();
        assertEquals(Arrays.asList("Studio 100", "Quilter 200"), Screens.texts(grid(activity)));
        ImageView image = (ImageView) grid(activity).getChildAt(1).findViewById(R.id.imageView);
        // The second cell's image is the drawable of that cell's machine.
        assertEquals(R.drawable.imgquilter200, shadowOf(image.getDrawable()).getCreatedFromResId());

        // A saved region wins over the device country.
        Screens.savePreference("selectedRegion", "de");
        assertEquals(Arrays.asList("Studio 100", "Tailor 300"), Screens.texts(grid(Screens.launch())));
    }

    @Test
    public void aCountryThatNoRegionListsGetsTheDefaultRegion() {
        Locale.setDefault(Locale.FRANCE);
        // No region lists France, so the default region, with only one machine, is used.
        assertEquals(Arrays.asList("Studio 100"), Screens.texts(grid(Screens.launch())));

        Locale.setDefault(Locale.GERMANY);
        assertEquals(Arrays.asList("Studio 100", "Tailor 300"), Screens.texts(grid(Screens.launch())));
    }

    @Test
    public void theRegionChooserSavesTheTappedRegionAndRefreshesTheGrid() {
        Activity activity = Screens.launch();
        // The consent dialog is dismissed first, so the latest dialog after the menu click is the
        // chooser.
        ShadowDialog.getLatestDialog().dismiss();

        ListView list = openRegionChooser(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Germany", "United States", "Rest of the world"), Screens.texts(list));
        // The current region, United States, starts checked.
        assertTrue(list.isItemChecked(1));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Screens.idle();
        assertEquals("de", Screens.preference("selectedRegion"));
        // A tap saves the region and refreshes the grid at once, before the dialog is closed.
        assertEquals(Arrays.asList("Studio 100", "Tailor 300"), Screens.texts(grid(activity)));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aTappedMachineShowsItsInfoUntilBack() {
        Activity activity = Screens.launch();
        tapMachine(activity, 1);

        MachineInfoFragment info = (MachineInfoFragment) shownFragment(activity);
        assertEquals("Quilter 200", info.textViewMachineName.getText().toString());
        Spanned description = (Spanned) info.textViewMachineDescription.getText();
        assertEquals("A wide table and walking foot for quilts.", description.toString().trim());
        // The description's first color span must cover exactly the phrase "walking foot".
        ForegroundColorSpan red = description.getSpans(0, description.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xFFE2001A, red.getForegroundColor());
        assertEquals("walking foot", description.subSequence(description.getSpanStart(red), description.getSpanEnd(red)).toString());
        assertEquals(R.drawable.imgquilter200, shadowOf(info.imageViewMachineImage.getDrawable()).getCreatedFromResId());

        // Both the back image button and the system back return to the grid.
        activity.findViewById(R.id.imageButtonBack).performClick();
        Screens.idle();
        assertTrue(shownFragment(activity) instanceof MachineSelectionActivityFragment);

        tapMachine(activity, 0);
        activity.onBackPressed();
        Screens.idle();
        assertTrue(shownFragment(activity) instanceof MachineSelectionActivityFragment);
    }

    @Test
    public void aRecreatedScreenKeepsTheShownInfoAndItsBackStack() {
        Activity activity = Screens.launch();
        tapMachine(activity, 1);
        // After recreation the info fragment is restored with the grid below it on the back stack.
        // One back shows the grid, and a second back finishes the activity.
        Screens.controller.recreate();
        Screens.idle();

        activity = Screens.controller.get();
        assertEquals("Quilter 200", ((MachineInfoFragment) shownFragment(activity)).textViewMachineName.getText().toString());
        activity.onBackPressed();
        Screens.idle();
        assertEquals(Arrays.asList("Studio 100", "Quilter 200"), Screens.texts(grid(activity)));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectingAMachineOpensTheMainScreenAndARelaunchGoesStraightThere() {
        Activity activity = Screens.launch();
        tapMachine(activity, 1);
        activity.findViewById(R.id.imageButtonSelectMachine).performClick();

        Activity main = Screens.follow(activity);
        assertTrue(main instanceof MainActivity);
        assertEquals("Unpack the Quilter 200", ((MainActivity) main).getMachine().productLearningBasic.get(0).name);
        // Selecting saves the identifier, so the next launch goes straight to MainActivity.
        assertEquals("quilter200", Screens.preference("selectedMachine"));

        Activity relaunched = Screens.launch();
        assertTrue(relaunched instanceof MainActivity);
        assertEquals("Unpack the Quilter 200", ((MainActivity) relaunched).getMachine().productLearningBasic.get(0).name);
    }

    @Test
    public void changeMachineShowsTheSavedMachineWhenItIsInTheRegion() {
        Screens.savePreference("selectedMachine", "quilter200");
        Activity main = Screens.launch();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_change_machine));

        Activity selection = Screens.follow(main);
        assertTrue(selection instanceof MachineSelectionActivity);
        // Machine selection opens on the saved machine's info.
        assertEquals("Quilter 200", ((TextView) selection.findViewById(R.id.textViewMachineName)).getText().toString());

        // Quilter 200 is not offered in the region "de": the grid shows.
        Screens.savePreference("selectedMachine", "quilter200");
        Screens.savePreference("selectedRegion", "de");
        main = Screens.launch();
        shadowOf(main).clickMenuItem(R.id.action_change_machine);
        // With the saved machine outside the region, selection opens on the grid instead.
        assertTrue(shownFragment(Screens.follow(main)) instanceof MachineSelectionActivityFragment);
    }
}
