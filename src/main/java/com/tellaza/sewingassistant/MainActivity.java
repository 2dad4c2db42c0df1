/*
 * Hosts the three sections of the chosen machine in one container and sends analytics enter and
 * exit events for the screens shown in them. The machine, language and machine identifier come
 * from the starting intent. The tab bar calls tabSelected, and sections call
 * onChildFragmentChanged and setNextScreenName through the analytics callback. Enter and exit
 * events share startTime, so each exit reports the seconds since the last enter, and
 * childFragmentName names the screen that the next exit leaves. Every event carries the current
 * project and fabric, which showSection asks the shown section to write back through the setters,
 * and the saved region.
 */
package com.tellaza.sewingassistant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.tellaza.sewingassistant.callbacks.AnalyticsFragmentCallback;
import com.tellaza.sewingassistant.helpers.GlobalConstants;
import com.tellaza.sewingassistant.helpers.GlobalMethods;
import com.tellaza.sewingassistant.model.HelpFactory;
import com.tellaza.sewingassistant.model.Machine;
import com.tellaza.sewingassistant.model.MachineObject;
import com.tellaza.sewingassistant.model.SettingsManager;
import com.tellaza.sewingassistant.web.ApiMethods;

/**
 * Main screen of the selected machine: one section at a time above a tab bar, with help and a way
 * back to machine selection. It keeps the project and fabric that the events report.
 */
public class MainActivity extends AppCompatActivity implements AnalyticsFragmentCallback, TabBarControl.TabControlEvents {

    SettingsManager settingsManager;

    private Machine machine;
    private String language;
    private String machineIdentifier;
    private String selectedProjectId = "";
    private String selectedFabric = "";
    private String childFragmentName = "";
    private String nextScreenName = "";
    private long startTime;

    private SewingAssistantFragment sewingAssistantFragment;
    private ContentAdvisorFragment contentAdvisorFragment;
    private ProductLearningFragment productLearningFragment;
    /**
     * Indexed like the tabs: 0 sewing assistant, 1 content advisor, 2 product learning.
     * sectionScreenNames follows the same order.
     */
    private Fragment[] sections;
    /** The screen name each section shows now; its own tabs change it. */
    private String[] sectionScreenNames;
    /**
     * Stays -1 until the first section is shown, so the first call of showSection hides nothing.
     */
    private int selectedSection = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No fragment is restored: the sections below are made anew on every create, and a
        // restored copy would show beside them.
        super.onCreate(null);

        setContentView(R.layout.activity_main);

        // The getters hand these values to the sections, which read the machine's lists from
        // getMachine.
        machine = (Machine) getIntent().getSerializableExtra("selectedMachine");
        language = getIntent().getStringExtra("language");
        machineIdentifier = getIntent().getStringExtra("machineIdentifier");
        settingsManager = new SettingsManager(this);

        sewingAssistantFragment = SewingAssistantFragment.newInstance();
        contentAdvisorFragment = ContentAdvisorFragment.newInstance();
        productLearningFragment = ProductLearningFragment.newInstance();
        sections = new Fragment[] {sewingAssistantFragment, contentAdvisorFragment, productLearningFragment};
        // Holds the starting screen names in section order. onChildFragmentChanged overwrites an
        // entry, so coming back to a section reports the child it last showed.
        sectionScreenNames = new String[] {getString(R.string.tracking_view_sewing_assistant),
                getString(R.string.tracking_view_content_advisor_accessories),
                getString(R.string.tracking_view_product_learning_set_up)};

        ((TabBarControl) findViewById(R.id.mainTabBarControl)).delegate = this;

        // The enter event for this first screen comes from onResume, which runs after onCreate, so
        // none is sent here.
        showSection(0);
        childFragmentName = sectionScreenNames[0];
    }

    @Override
    public void tabSelected(int index) {
        // The exit has to go out before childFragmentName changes. It reports leaving the old
        // screen for the new tab's screen, timed from the last enter. For example, going from tab
        // 0 to tab 1 reports leaving the sewing assistant name for the content advisor name.
        pushViewExitEvent(sectionScreenNames[index], childFragmentName);
        showSection(index);
        childFragmentName = sectionScreenNames[index];
        // Restarts startTime, so the next exit measures the time spent on this tab only.
        pushViewEnteredEvent();
    }

    /**
     * Shows the section at index and hides the one shown before; each section is created once and
     * sets the project and fabric back to its own when it is shown.
     */
    private void showSection(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The old section is hidden, not removed, so it keeps its views and choices while another
        // tab is shown.
        if (selectedSection != -1) {
            transaction.hide(sections[selectedSection]);
        }
        // A section is added only the first time it is shown; after that it is shown again.
        if (sections[index].isAdded()) {
            transaction.show(sections[index]);
        } else {
            transaction.add(R.id.container, sections[index]);
        }
        // commitNow runs the transaction at once, so the section is attached to this activity
        // before it is asked below to write its project and fabric back.
        transaction.commitNow();
        selectedSection = index;

        // Each hidden section keeps its own choices, so the shown one restores them here. Without
        // this, the events would carry the previous tab's project and fabric.
        if (index == 0) {
            sewingAssistantFragment.updateProjectAndFabricDetails();
        } else if (index == 1) {
            contentAdvisorFragment.updateProjectAndFabricDetails();
        } else {
            productLearningFragment.updateProjectAndFabricDetails();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The help file is read again on every tap, its name formatted with the language.
        // selectedSection is at least 0 once onCreate has run, so it always picks a slide.
        if (id == R.id.action_help) {
            // One help slide per section, in the order of the tabs.
            MachineObject helpSlide = HelpFactory.createHelpFromJsonFile(this, String.format(GlobalConstants.HELP_JSON, language)).get(selectedSection);
            // Set before startActivity, so the onPause that runs as help opens reports the help
            // screen as the one entered.
            setNextScreenName(helpSlide.name);

            Intent intent = new Intent(this, HelpActivity.class);
            intent.putExtra("helpSlide", helpSlide);
            intent.putExtra("helpSlideName", helpSlide.name);
            // Help gets the current screen and the same machine, project and fabric that this
            // screen's events carry.
            intent.putExtra("currentFragment", getChildFragmentName());
            intent.putExtra("machineId", machineIdentifier);
            intent.putExtra("projectId", selectedProjectId);
            intent.putExtra("fabric", selectedFabric);
            startActivity(intent);
            return true;
        }

        if (id == R.id.action_change_machine) {
            // The saved machine is kept, so machine selection opens on its info.
            setNextScreenName(getString(R.string.tracking_view_machine_select));
            // Clearing the task ends this activity, so Back from machine selection does not return
            // here.
            startActivity(new Intent(this, MachineSelectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cleared on each resume, so an exit that no screen name was set for, such as leaving the
        // app, reports an empty entered name.
        nextScreenName = "";
        pushViewEnteredEvent();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Reports leaving the current child for whatever setNextScreenName recorded since the last
        // resume, or for an empty name.
        pushViewExitEvent(nextScreenName, childFragmentName);
    }

    @Override
    public void setNextScreenName(String screenName) {
        nextScreenName = screenName;
    }

    @Override
    public void onChildFragmentChanged(String parentScreenName, String previousChild, String child) {
        // The exit leaves previousChild for child, then childFragmentName moves on before the
        // enter, so the two events bracket the change.
        pushViewExitEvent(child, previousChild);
        childFragmentName = child;
        // Stored per section, so tabSelected reports this child when the user comes back to the
        // section.
        sectionScreenNames[selectedSection] = child;
        pushViewEnteredEvent();
    }

    private void pushViewEnteredEvent() {
        // Each enter restarts the shared timer that the next exit measures from.
        startTime = GlobalMethods.getCurrentTime();
        ApiMethods.enteredView(this, childFragmentName, machineIdentifier, selectedProjectId, selectedFabric, settingsManager.getSelectedRegion());
    }

    private void pushViewExitEvent(String viewEntered, String viewExited) {
        ApiMethods.exitedView(this, viewEntered, viewExited, GlobalMethods.getTimeDifferenceInSeconds(startTime), machineIdentifier, selectedProjectId, selectedFabric, settingsManager.getSelectedRegion());
    }

    public Machine getMachine() {
        return machine;
    }

    public String getMachineIdentifier() {
        return machineIdentifier;
    }

    public String getChildFragmentName() {
        return childFragmentName;
    }

    public String getSelectedProjectId() {
        return selectedProjectId;
    }

    public void setSelectedProjectId(String selectedProjectId) {
        this.selectedProjectId = selectedProjectId;
    }

    public String getSelectedFabric() {
        return selectedFabric;
    }

    public void setSelectedFabric(String selectedFabric) {
        this.selectedFabric = selectedFabric;
    }
}
