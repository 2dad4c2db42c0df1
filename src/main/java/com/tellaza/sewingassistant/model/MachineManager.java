/*
 * Loads the language-specific machine list once, in the constructor, and answers region queries
 * against it. Lookups filter the full list by region name first, then match a machine's json field
 * against the identifier.
 */
package com.tellaza.sewingassistant.model;

import android.content.Context;
import android.support.annotation.Nullable;

import com.tellaza.sewingassistant.helpers.GlobalConstants;

import java.util.ArrayList;

public class MachineManager {

    private ArrayList<MachineDescription> allMachines;

    public MachineManager(Context context, String appLanguage) {
        // appLanguage "de" loads machines-de.json; a missing file leaves an empty list.
        allMachines = MachineListFactory.createMachineListFromJsonFile(context, String.format(GlobalConstants.MACHINES_JSON, appLanguage));
    }

    public ArrayList<MachineDescription> getMachinesInRegion(String selectedRegion) {
        ArrayList<MachineDescription> machines = new ArrayList<>();

        for (MachineDescription machineDescription : allMachines) {
            // Exact, case-sensitive match against each machine's region names.
            if (machineDescription.regions.contains(selectedRegion)) {
                machines.add(machineDescription);
            }
        }

        return machines;
    }

    @Nullable
    public MachineDescription getMachineWithIdentifierInRegion(String identifier, String region) {
        // An empty identifier, which getSelectedMachine returns when nothing is saved, returns
        // null without a search.
        if (identifier.isEmpty()) {
            return null;
        }

        ArrayList<MachineDescription> currentMachinesList = getMachinesInRegion(region);

        for (MachineDescription machine : currentMachinesList) {
            // The first machine in list order whose json equals the identifier is returned.
            if (machine.json.equals(identifier)) {
                return machine;
            }
        }

        return null;
    }
}
