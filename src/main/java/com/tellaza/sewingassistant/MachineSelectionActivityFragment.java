/*
 * Lists the machines of the selected region in a grid and lets the user change the region in a
 * dialog or open a machine's details. The hosting activity provides the managers, and the
 * adapter's list is reloaded whenever a region is tapped. Time on screen is tracked for two views,
 * the grid and the region dialog, each with its own start time. Entered and exited events are sent
 * in pairs, and onResume and onPause pick the dialog's pair while the dialog is showing.
 * nextScreenName and selectedMachineId fill in the exit event, and both are reset on each resume.
 */
package com.tellaza.sewingassistant;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellaza.sewingassistant.helpers.GlobalMethods;
import com.tellaza.sewingassistant.helpers.SharedPreferencesManager;
import com.tellaza.sewingassistant.model.MachineDescription;
import com.tellaza.sewingassistant.model.MachineManager;
import com.tellaza.sewingassistant.model.Region;
import com.tellaza.sewingassistant.model.SettingsManager;
import com.tellaza.sewingassistant.web.ApiMethods;

import java.util.ArrayList;

public class MachineSelectionActivityFragment extends Fragment {

    @BindView(R.id.gridview)
    GridView gridView;
    SettingsManager settingsManager;
    MachineManager machineManager;
    MachineSelectionAdapter adapter;
    /**
     * Index of the region last reported, so tapping the already selected region sends no
     * regionSelected event.
     */
    private int currentlyPointingRegionIndex;
    private Dialog regionSelectionDialog;
    private long startTime;
    /**
     * Start time of the current dialog visit, kept separate from startTime, which belongs to the
     * grid.
     */
    private long regionDialogStartTime;
    private String selectedMachineId = "";
    private String nextScreenName = "";

    public MachineSelectionActivityFragment() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        currentlyPointingRegionIndex = 0;

        // The fragment must be hosted by MachineSelectionActivity, which creates both managers
        // before super.onCreate, so they exist when a restored fragment is created.
        settingsManager = ((MachineSelectionActivity)getActivity()).getSettingsManager();
        machineManager = ((MachineSelectionActivity)getActivity()).getMachineManager();

        adapter = new MachineSelectionAdapter(getContext());
        // Filled once here; after that, only a tap in the region dialog replaces the list.
        adapter.machines = machineManager.getMachinesInRegion(settingsManager.getSelectedRegion());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_machine_selection, container, false);

        ButterKnife.bind(this, rootView);

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                final MachineDescription machine = (MachineDescription) parent.getItemAtPosition(position);
                // Remembered for the exit event sent when this fragment pauses on the switch to
                // the details.
                selectedMachineId = machine.identifier;
                ApiMethods.machineDescriptionOpened(getContext(), machine.identifier, "", "", settingsManager.getSelectedRegion());

                ((MachineSelectionActivity)getActivity()).showMachineInfoFragment(machine, settingsManager.getLanguage());
                // Set after requesting the switch, which is fine because the transaction commits
                // later, so onPause still sees this name.
                setNextScreenName(getContext().getString(R.string.tracking_view_machine_info));
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        setNextScreenName("");
        selectedMachineId = "";
        // If the dialog survived a pause, resuming returns to it, so the dialog's entered event is
        // sent instead of the grid's.
        if (regionSelectionDialog != null && regionSelectionDialog.isShowing()) {
            pushRegionDialogEnteredEvent();
        } else {
            pushViewEnteredEvent();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_select_machine, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_region) {

            showRegionSelector();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showRegionSelector() {

        final ArrayList<String> regionStringName = new ArrayList<>();
        // Two lists in the same order: the internal names are stored and reported, while the
        // translated names are shown. The dialog's which index points into both.
        for (Region region : settingsManager.getSettings().regions) {
            regionStringName.add(region.name);
        }

        ArrayList<String> regionStringTranslatedName = new ArrayList<>();
        for (Region region : settingsManager.getSettings().regions) {
            regionStringTranslatedName.add(GlobalMethods.getRegionTranslatedName(getContext(), region));
        }

        // Get selected item index
        int selectedItem = settingsManager.getRegionIndexByName(settingsManager.getSelectedRegion());
        // The dialog opens with the current region checked, and the tracked index matches it.
        currentlyPointingRegionIndex = selectedItem;

        // Create choice selector
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle);
        alertDialogBuilder
                .setTitle(R.string.select_region)
                .setSingleChoiceItems(regionStringTranslatedName.toArray(new String[0]), selectedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each tap takes effect at once, before OK is pressed: the region is saved
                        // in memory and in preferences, and the grid reloads.
                        settingsManager.setSelectedRegion(regionStringName.get(which));
                        SharedPreferencesManager.setSelectedRegion(getContext(), regionStringName.get(which));
                        adapter.machines = machineManager.getMachinesInRegion(settingsManager.getSelectedRegion());
                        adapter.notifyDataSetChanged();
                        // For example, with region 2 selected, tapping 2 again only reloads the
                        // grid; tapping 0 reports once and sets the index to 0.
                        if (currentlyPointingRegionIndex != which) {
                            currentlyPointingRegionIndex = which;
                            ApiMethods.regionSelected(getContext(), "", "", "", settingsManager.getSelectedRegion());
                        }
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is still showing inside this listener, so the exit event is
                        // sent with the grid as destination. The name is then cleared, and the
                        // grid's entered event restarts startTime.
                        setNextScreenName(getContext().getString(R.string.tracking_view_machine_select));
                        pushRegionDialogExitEvent();
                        setNextScreenName("");
                        pushViewEnteredEvent();
                    }
                });

        regionSelectionDialog = alertDialogBuilder.create();
        // Back presses and outside touches do not close the dialog, so OK is the normal way out,
        // and its listener sends the exit pair.
        regionSelectionDialog.setCancelable(false);
        regionSelectionDialog.show();

        // Runs after show, so the dialog already counts as showing. The grid's exit names the
        // dialog as the next screen, then the dialog's entered event starts its timer.
        setNextScreenName(getContext().getString(R.string.tracking_view_region_selection));
        pushViewExitEvent();
        setNextScreenName("");
        pushRegionDialogEnteredEvent();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only one of the two views is open at a time, so only its exit event is sent.
        if (regionSelectionDialog != null && regionSelectionDialog.isShowing()) {
            pushRegionDialogExitEvent();
        } else {
            pushViewExitEvent();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissed so the dialog's window does not outlive the fragment.
        if (regionSelectionDialog != null) {
            regionSelectionDialog.dismiss();
        }
    }

    public void setNextScreenName(String screenName) {
        nextScreenName = screenName;
    }

    public void pushRegionDialogEnteredEvent() {

        // Has no effect unless the dialog is open, so a call with no dialog sends nothing.
        if(regionSelectionDialog != null && regionSelectionDialog.isShowing()) {
            regionDialogStartTime = GlobalMethods.getCurrentTime();
            ApiMethods.enteredView(getContext(), getContext().getString(R.string.tracking_view_region_selection), "", "", "", settingsManager.getSelectedRegion());
        }
    }

    public void pushRegionDialogExitEvent() {

        if(regionSelectionDialog != null && regionSelectionDialog.isShowing()) {
            ApiMethods.exitedView(getContext(), nextScreenName, getContext().getString(R.string.tracking_view_region_selection), GlobalMethods.getTimeDifferenceInSeconds(regionDialogStartTime), selectedMachineId, "", "", settingsManager.getSelectedRegion());
        }
    }

    public void pushViewEnteredEvent() {
        startTime = GlobalMethods.getCurrentTime();
        ApiMethods.enteredView(getContext(), getContext().getString(R.string.tracking_view_machine_select), "", "", "", settingsManager.getSelectedRegion());
    }

    private void pushViewExitEvent() {
        // nextScreenName is whatever the caller set just before, or empty when the fragment pauses
        // for another reason.
        ApiMethods.exitedView(getContext(), nextScreenName, getContext().getString(R.string.tracking_view_machine_select), GlobalMethods.getTimeDifferenceInSeconds(startTime), selectedMachineId, "", "", settingsManager.getSelectedRegion());
    }
}
