/*
 * Routes app start to one of two screens. It reads the stored machine key from shared preferences.
 * If the key is set and that machine's JSON loads for the current language, it opens MainActivity
 * with the machine. Otherwise it clears the key (when one was set) and opens machine selection.
 * Both targets start with NEW_TASK and CLEAR_TASK, so the existing task is cleared before they
 * start, and this activity sets no layout of its own.
 */
package com.tellaza.sewingassistant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tellaza.sewingassistant.helpers.GlobalConstants;
import com.tellaza.sewingassistant.helpers.SharedPreferencesManager;
import com.tellaza.sewingassistant.model.Machine;
import com.tellaza.sewingassistant.model.MachineFactory;
import com.tellaza.sewingassistant.model.SettingsManager;

public class LaunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        final SettingsManager settingsManager = new SettingsManager(this);

        final String prefsSelectedMachine = SharedPreferencesManager.getSelectedMachine(this);
        // An empty key means no machine has been chosen, or a failed load below or the detail
        // screen reset it. The getter must not return null here, or isEmpty throws.
        if (!prefsSelectedMachine.isEmpty()) {

            // MACHINE_JSON is filled with the stored key first and the language second.
            // MachineInfoFragment builds the same name the same way, so the two must stay in step.
            final Machine machine = MachineFactory.createMachineFromJsonFile(this, String.format(GlobalConstants.MACHINE_JSON, prefsSelectedMachine, settingsManager.getLanguage()));

            if (machine == null) { // Stored machine could not be loaded; forget it and let the user choose again
                SharedPreferencesManager.setSelectedMachine(this, "");
                startActivity(new Intent(this, MachineSelectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            } else {
                final Intent intent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // MainActivity receives three extras: the parsed machine, the language, and the
                // raw stored key as machineIdentifier.
                intent.putExtra("selectedMachine", machine);
                intent.putExtra("language", settingsManager.getLanguage());
                intent.putExtra("machineIdentifier", prefsSelectedMachine);
                startActivity(intent);
            }

        } else { // No machine stored. Go directly to machine selection activity
            startActivity(new Intent(this, MachineSelectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }
}
