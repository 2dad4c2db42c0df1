/*
 * Drives MainActivity through its tab bar and help menu under Robolectric, starting from a saved
 * machine preference and the app's own launch path in Screens. openMain, tab and section are also
 * used by other test classes. tab idles the main looper after each click, so fragment transactions
 * have run before a test looks up a section. section finds a fragment by type among those the
 * fragment manager holds, and fails the test if none matches.
 */
package com.tellaza.sewingassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen (jobs 6, 7 and 11): sections behind the tab bar, help. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The main screen as the app opens it for a machine selected before. */
    static MainActivity openMain(String machine) {
        // The preference is written before launch, so the launch path finds a machine already
        // chosen. The cast below fails the test if the launch ends on any other screen.
        Screens.savePreference("selectedMachine", machine);
        return (MainActivity) Screens.launch();
    }

    static void tab(TabBarControl tabBar, int index) {
        tabBar.getChildAt(index).performClick();
        Screens.idle();
    }

    /**
     * Returns the first fragment of the type whether or not it is visible, so tests can assert on
     * visibility after switching tabs.
     */
    static <T extends Fragment> T section(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type + " is not shown");
    }

    @Test
    public void theMainScreenOpensOnTheSewingAssistantOfTheMachine() {
        MainActivity activity = openMain("studio100");

        assertEquals("studio100", activity.getMachineIdentifier());
        assertTrue(section(activity, SewingAssistantFragment.class).isVisible());
        assertTrue(Screens.texts(activity.findViewById(R.id.container)).containsAll(java.util.Arrays.asList("Choose a technique", "Choose a fabric")));
    }

    @Test
    public void eachTabShowsItsSectionWithThatSectionsProject() {
        MainActivity activity = openMain("studio100");
        TabBarControl tabBar = (TabBarControl) activity.findViewById(R.id.mainTabBarControl);

        tab(tabBar, 2);
        ProductLearningFragment productLearning = section(activity, ProductLearningFragment.class);
        assertTrue(productLearning.isVisible());
        assertFalse(section(activity, SewingAssistantFragment.class).isVisible());
        // Clicks position 1 of the section's list, which the next assertion expects to select the
        // threading project.
        productLearning.listView.performItemClick(null, 1, 1);
        assertEquals("threading", activity.getSelectedProjectId());

        tab(tabBar, 1);
        assertTrue(section(activity, ContentAdvisorFragment.class).isVisible());
        assertFalse(productLearning.isVisible());
        assertEquals("", activity.getSelectedProjectId());

        // Coming back shows the same fragment instance, and the project chosen there comes back
        // with it, while the other tabs report an empty project.
        tab(tabBar, 2);
        assertTrue(productLearning.isVisible());
        assertEquals("threading", activity.getSelectedProjectId());
        assertEquals(activity.getString(R.string.tracking_view_product_learning_set_up), activity.getChildFragmentName());

        tab(tabBar, 0);
        assertTrue(section(activity, SewingAssistantFragment.class).isVisible());
        assertEquals("", activity.getSelectedProjectId());
    }

    @Test
    public void helpOpensTheSlideOfTheSectionShown() {
        MainActivity activity = openMain("studio100");
        tab((TabBarControl) activity.findViewById(R.id.mainTabBarControl), 2);

        // The assertion requires the activity to handle the help item. The started intent is then
        // read from the shadow instead of being launched.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_help));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("help-product-learning", intent.getStringExtra("helpSlideName"));
        assertEquals("product-learning-set-up", intent.getStringExtra("currentFragment"));

        // The help intent is started by hand, and it must show the slide named in its extras.
        // Tapping the image button must finish the help activity.
        HelpActivity help = (HelpActivity) Screens.start(intent);
        assertTrue(Screens.html(help.webView).contains("Set-up takes you through the first steps; FAQ answers common questions."));
        help.imageButton.performClick();
        assertTrue(help.isFinishing());
    }
}
