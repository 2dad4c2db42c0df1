/*
 * Hosts the machine choice flow. It owns the settings and machine managers that both fragments
 * fetch from it, and swaps the list and detail fragments in one container. Each swap is a replace
 * added to the back stack, so back goes from the details to the list, and finishes the activity
 * when only the list entry is left. On a fresh start it shows the list, and if the stored machine
 * exists in the selected region, it opens that machine's details on top. It also receives the
 * analytics consent result and uses it to send the list's entered event.
 */
package com.tellaza.sewingassistant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.tellaza.sewingassistant.callbacks.AnalyticsDialogCallback;
import com.tellaza.sewingassistant.helpers.SharedPreferencesManager;
import com.tellaza.sewingassistant.model.MachineDescription;
import com.tellaza.sewingassistant.model.MachineManager;
import com.tellaza.sewingassistant.model.SettingsManager;

public class MachineSelectionActivity extends AppCompatActivity implements AnalyticsDialogCallback {

    private MachineManager machineManager;
    private SettingsManager settingsManager;
    private MachineSelectionActivityFragment machineSelectionActivityFragment;
    private MachineInfoFragment machineInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        settingsManager = new SettingsManager(this);
        // Created before any fragment, because the fragments read both managers in their onCreate,
        // and super.onCreate already creates the fragments that a recreated activity restores.
        machineManager = new MachineManager(this, settingsManager.getLanguage());

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_machine_selection);

        // Called before the early return, so this also runs when the activity is recreated.
        SingerApp.INSTANCE.analytics.showConsentDialog(this);

        // A recreated activity has its fragments and back stack back already.
        if (savedInstanceState != null) {
            return;
        }

        showSelectMachineFragment();

        // Show the previously selected machine if it is available in the selected region
        String machineIdentifierPreviouslySelected = SharedPreferencesManager.getSelectedMachine(this);
        // A null result leaves only the list on screen.
        final MachineDescription machine = machineManager.getMachineWithIdentifierInRegion(machineIdentifierPreviouslySelected, settingsManager.getSelectedRegion());
        if(machine != null) {
            if(machineSelectionActivityFragment != null && machineSelectionActivityFragment.isVisible()) {
                // Marks the list's next exit event as going to the detail screen.
                machineSelectionActivityFragment.setNextScreenName(getString(R.string.tracking_view_machine_info));
            }
            showMachineInfoFragment(machine, settingsManager.getLanguage());
        }
    }

    @Override
    public void onBackPressed() {

        // Both fragments are pushed with addToBackStack, so a single entry means only the list is
        // left. Popping that entry would leave an empty container, so the activity finishes
        // instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            if(machineInfoFragment != null && machineInfoFragment.isVisible()) {
                // Tells the detail fragment that its exit event goes to the list before it pauses.
                machineInfoFragment.setNextScreenName(getString(R.string.tracking_view_machine_select));
            }
            getSupportFragmentManager().popBackStack();
        }
        else {
            finish();
        }
    }

    public SettingsManager getSettingsManager() {
        return settingsManager;
    }

    public MachineManager getMachineManager() {
        return machineManager;
    }

    public void showSelectMachineFragment() {

        machineSelectionActivityFragment = new MachineSelectionActivityFragment();
        transactionOfFragment(machineSelectionActivityFragment);
    }

    public void showMachineInfoFragment(MachineDescription machine, String language) {

        machineInfoFragment = MachineInfoFragment.newInstance();
        Bundle args = new Bundle();
        args.putSerializable("machineDescription", machine);
        args.putString("language", language);

        machineInfoFragment.setArguments(args);
        transactionOfFragment(machineInfoFragment);
    }

    public void transactionOfFragment(Fragment fragment) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        // Uses the class name of the fragment as the name of the back stack entry.
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }

    @Override
    public void onAnalyticsAllowedClicked() {
        // Once consent is given, records the list screen as entered if it is on screen.
        if(machineSelectionActivityFragment != null && machineSelectionActivityFragment.isVisible()) {
            machineSelectionActivityFragment.pushViewEnteredEvent();
        }
    }
}
