/*
 * Checks model and helper rules under Robolectric with the application context: SettingsManager's
 * language fallback and region lookup, what the factories return for absent or mismatched JSON
 * assets, serialization of a machine tree, and the GlobalMethods helpers for tags, drawable names
 * and cell colours. One test changes the default locale, and restoreLocale puts it back after
 * every test so the change cannot reach later tests.
 */
package com.tellaza.sewingassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.tellaza.sewingassistant.helpers.GlobalMethods;
import com.tellaza.sewingassistant.model.ContentStep;
import com.tellaza.sewingassistant.model.HelpFactory;
import com.tellaza.sewingassistant.model.Machine;
import com.tellaza.sewingassistant.model.MachineFactory;
import com.tellaza.sewingassistant.model.MachineListFactory;
import com.tellaza.sewingassistant.model.MachineObject;
import com.tellaza.sewingassistant.model.Region;
import com.tellaza.sewingassistant.model.SettingsFactory;
import com.tellaza.sewingassistant.model.SettingsManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on: settings, the factories on missing data, and the helpers. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is created, before any test changes the default, so
     * restoreLocale can put it back.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void settingsFallBackToEnglishSortRegionsAndFindThemIgnoringCase() {
        // The default locale is French, yet the expected language is still en: a language outside
        // the supported ones falls back to English.
        Locale.setDefault(Locale.FRANCE);
        SettingsManager settings = new SettingsManager(context);
        assertEquals("en", settings.getLanguage());

        ArrayList<String> names = new ArrayList<>();
        for (Region region : settings.getSettings().regions) {
            names.add(region.name);
        }
        assertEquals(Arrays.asList("de", "us", "rest_of_the_world"), names);

        // Indexes refer to the de, us, rest_of_the_world list above. US matches index 1 despite
        // its case, and an unknown name gives -1.
        assertEquals(1, settings.getRegionIndexByName("US"));
        assertEquals(2, settings.getRegionIndexByName("Rest_Of_The_World"));
        assertEquals(-1, settings.getRegionIndexByName("atlantis"));
    }

    @Test
    public void factoriesGiveAnEmptyListOrNoMachineForMissingData() {
        // A missing asset and an asset of the wrong kind both give an empty list rather than null.
        // The single-machine factory returns null in both cases.
        assertTrue(MachineListFactory.createMachineListFromJsonFile(context, "machines-xx.json").isEmpty());
        assertTrue(MachineListFactory.createMachineListFromJsonFile(context, "settings.json").isEmpty());
        assertNull(MachineFactory.createMachineFromJsonFile(context, "studio100-xx.json"));
        assertNull(MachineFactory.createMachineFromJsonFile(context, "machines-en.json"));
        assertTrue(HelpFactory.createHelpFromJsonFile(context, "help-xx.json").isEmpty());
        // The settings factory still returns an object, whose region list is empty.
        assertTrue(SettingsFactory.createSettingsFromJsonFile(context, "settings-xx.json").regions.isEmpty());
    }

    @Test
    public void aMachineWithContentStepsSerializes() throws IOException {
        Machine machine = new Machine();
        MachineObject part = new MachineObject();
        // The nested part and step make writeObject visit those types too. It throws
        // NotSerializableException if any reachable object is not Serializable, and that fails the
        // test.
        part.steps.add(new ContentStep());
        machine.parts.add(part);
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(machine);
    }

    @Test
    public void stripTagsRemovesOnlyParagraphTags() {
        // The p tag goes together with its attributes, while the b tag inside it stays.
        assertEquals("Studio <b>100</b>", GlobalMethods.stripTags("<p class=\"title\">Studio <b>100</b></p>"));
    }

    @Test
    public void drawableNamesCarryASizeSegmentExceptAtTheDefaultSize() {
        // foot at the default size maps to imgfoot with no size segment. denim exists only with
        // the 60x60 segment, so asking for it without a size gives 0.
        assertEquals(R.drawable.imgfoot, GlobalMethods.getDrawableFromName(context, "foot"));
        assertEquals(R.drawable.img60x60denim, GlobalMethods.getDrawableFromName(context, "denim", 60));
        assertEquals(0, GlobalMethods.getDrawableFromName(context, "denim"));
    }

    @Test
    public void cellColoursAlternateByRowPattern() {
        int light = ContextCompat.getColor(context, R.color.lightGray);
        int lighter = ContextCompat.getColor(context, R.color.lighterGray);
        int[] threeColumns = new int[5];
        int[] twoColumns = new int[5];
        for (int position = 0; position < 5; position++) {
            threeColumns[position] = GlobalMethods.getCellBackgroundColor(context, position, 3);
            twoColumns[position] = GlobalMethods.getCellBackgroundColor(context, position, 2);
        }
        // Both expectations match a checkerboard where a cell is light when its row plus column is
        // even. With two columns, position 3 is row 1, column 1, sum 2, so it is light. With three
        // columns the same rule comes out as plain alternation by position.
        assertEquals(Arrays.toString(new int[] {light, lighter, light, lighter, light}), Arrays.toString(threeColumns));
        assertEquals(Arrays.toString(new int[] {light, lighter, lighter, light, light}), Arrays.toString(twoColumns));
    }
}
