/*
 * Shows the details of one machine picked on the selection screen and lets the user confirm it.
 * The hosting MachineSelectionActivity supplies the settings manager in onCreate, and the
 * arguments supply the machine description and language. onCreateView fills in the name, a
 * coloured description and the image, while confirming stores the machine key, loads the full
 * machine and opens MainActivity in a cleared task. onResume and onPause bracket each visit with
 * entered and exited tracking events. The exit event carries the seconds since setStartTime and
 * the destination set by whoever leaves the screen.
 */
package com.tellaza.sewingassistant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellaza.sewingassistant.helpers.GlobalConstants;
import com.tellaza.sewingassistant.helpers.GlobalMethods;
import com.tellaza.sewingassistant.helpers.SharedPreferencesManager;
import com.tellaza.sewingassistant.model.Machine;
import com.tellaza.sewingassistant.model.MachineDescription;
import com.tellaza.sewingassistant.model.MachineFactory;
import com.tellaza.sewingassistant.model.SettingsManager;
import com.tellaza.sewingassistant.web.ApiMethods;

public class MachineInfoFragment extends Fragment {

    @BindView(R.id.textViewMachineName)
    TextView textViewMachineName;

    @BindView(R.id.textViewMachineDescription)
    TextView textViewMachineDescription;

    @BindView(R.id.imageViewMachineImage)
    ImageView imageViewMachineImage;

    @BindView(R.id.imageViewGlow)
    ImageView imageViewGlow;

    @BindView(R.id.imageViewPattern)
    ImageView imageViewPattern;

    /**
     * Set from the arguments in onCreate; the views, the clicks and the tracking all read it, so
     * it must be non-null.
     */
    protected MachineDescription machine;
    /**
     * Destination reported in the exit event of onPause. It is cleared on resume and set by the
     * confirm click or by the activity's back handling.
     */
    private String nextScreenName = "";
    private String language;
    private SettingsManager settingsManager;
    /**
     * Whole seconds since the epoch, recorded when the entered event is sent.
     */
    private long startTime;


    public static MachineInfoFragment newInstance() {
        return new MachineInfoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast means this fragment can only be hosted by MachineSelectionActivity. That
        // activity creates its settings manager before super.onCreate, so the manager exists even
        // for a restored fragment.
        settingsManager = ((MachineSelectionActivity)getActivity()).getSettingsManager();

        // Both arguments come from MachineSelectionActivity.showMachineInfoFragment; without
        // arguments, getArguments() returns null and this throws.
        machine = (MachineDescription) getArguments().getSerializable("machineDescription");
        language = getArguments().getString("language");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_machine_info, container, false);
        ButterKnife.bind(this, view);

        textViewMachineName.setText(GlobalMethods.stripTags(machine.name));

        // Bold parts of the description are shown in the red brand color
        Spanned descriptionWithColor = Html.fromHtml(descriptionString());
        textViewMachineDescription.setText(descriptionWithColor);

        imageViewMachineImage.setImageResource(GlobalMethods.getDrawableFromName(getContext(), machine.image));

        imageViewGlow.addOnLayoutChangeListener(centerGlow);
        imageViewMachineImage.addOnLayoutChangeListener(centerGlow);

        return view;
    }

    /**
     * Attached to both the glow and the machine image, so a layout of either one re-centres the
     * glow on the image. For example, a glow 400 high and an image 200 high give -200 + 100 = -100
     * pixels. Integer division drops odd halves.
     */
    private View.OnLayoutChangeListener centerGlow = new View.OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            imageViewGlow.setTranslationY(-imageViewGlow.getHeight() / 2 + imageViewMachineImage.getHeight() / 2);
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Reset previously set machine
        SharedPreferencesManager.setSelectedMachine(getContext(), "");
        setNextScreenName("");
        pushViewEnteredEvent();
    }

    @OnClick(R.id.imageButtonSelectMachine)
    public void imageButtonSelectMachineClicked() {
        setNextScreenName(getContext().getString(R.string.tracking_view_product_learning_set_up));
        // Stores the machine's json key, which is the value LaunchActivity reads on the next
        // start.
        SharedPreferencesManager.setSelectedMachine(getContext(), machine.json);
        final String jsonId = String.format(GlobalConstants.MACHINE_JSON, machine.json, language);

        // Uses the same key and format as LaunchActivity, so MainActivity is given the same
        // machine on either path.
        final Machine selectedMachine = MachineFactory.createMachineFromJsonFile(getContext(), jsonId);
        ApiMethods.machineLoaded(getContext(), this.machine.identifier, "", "", settingsManager.getSelectedRegion());

        Intent intent = new Intent(getContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("selectedMachine", selectedMachine);
        intent.putExtra("language", language);
        // Unlike the launch path, the intent also carries the short description and uses
        // machine.identifier, rather than the json key, as machineIdentifier.
        intent.putExtra("machine", this.machine);
        intent.putExtra("machineIdentifier", this.machine.identifier);

        startActivity(intent);
    }

    @OnClick(R.id.imageButtonBack)
    public void imageButtonClicked() {
        // Leaves the decision to the activity, which pops back to the list or finishes when only
        // one back stack entry is left.
        getActivity().onBackPressed();
    }

    private String descriptionString() {

        // Wraps every bold span in a font tag of the red colour. A colour resource read as a
        // string has the form #AARRGGBB, and substring(3) keeps the last six hex digits; for
        // example, #FFD0021B becomes D0021B.
        return machine.description.replace("<b>", "<font color=\"#" + getString(R.color.red).substring(3) + "\"><b>").replace("</b>", "</b></font>");
    }

    public long getTimeSpend (long start) {
        // Uses whole seconds since the epoch, the same unit as startTime, so the result is the
        // whole seconds spent on screen.
        long end = System.currentTimeMillis() / 1000;
        return end - start;
    }

    public void setStartTime() {
        startTime = System.currentTimeMillis() / 1000;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the image drawables so the images can be released once the fragment is destroyed.
        imageViewGlow.setImageDrawable(null);
        imageViewPattern.setImageDrawable(null);
        imageViewMachineImage.setImageDrawable(null);
    }

    @Override
    public void onPause() {
        super.onPause();

       // nextScreenName stays empty unless a click or a back press set it before this pause.
       ApiMethods.exitedView(getContext(), nextScreenName, getContext().getString(R.string.tracking_view_machine_info), getTimeSpend(startTime), machine.identifier, "", "", settingsManager.getSelectedRegion());
    }

    public void pushViewEnteredEvent() {
        setStartTime();
        ApiMethods.enteredView(getContext(), getContext().getString(R.string.tracking_view_machine_info), "", "", "", settingsManager.getSelectedRegion());
    }

    public void setNextScreenName(String screenName) {
        nextScreenName = screenName;
    }
}
