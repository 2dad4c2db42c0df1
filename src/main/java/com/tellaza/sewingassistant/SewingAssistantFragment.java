/*
 * Lets the user pick one basic technique and one fabric of the current machine in a selector
 * dialog, then loads that technique's step for the fabric into a web view. Two rows made from the
 * same row layout sit at the top of the fragment's layout. Clicking either row opens the dialog
 * over the machine's list, and the chosen item goes into technique or fabric before showChoices
 * redraws both rows. showChoices also writes the choices back to MainActivity as project and
 * fabric, which every event reads. Once both are chosen, it loads the page and reports the
 * project.
 */
package com.tellaza.sewingassistant;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellaza.sewingassistant.callbacks.AnalyticsFragmentCallback;
import com.tellaza.sewingassistant.callbacks.DialogStateChangeCallback;
import com.tellaza.sewingassistant.helpers.GlobalMethods;
import com.tellaza.sewingassistant.model.MachineObject;
import com.tellaza.sewingassistant.model.Technique;
import com.tellaza.sewingassistant.web.ApiMethods;

import java.util.ArrayList;

/**
 * Sewing assistant section: a basic technique and a fabric are picked in the selector dialog, and
 * the technique's step for that fabric is shown.
 */
public class SewingAssistantFragment extends Fragment implements OnWebViewLoadedListener {

    private View techniqueRow;
    private View fabricRow;
    private WebView webView;
    /**
     * Both stay null until picked. The page and the project event wait until both are set.
     */
    private Technique technique;
    private MachineObject fabric;
    private AnalyticsFragmentCallback analyticsFragmentCallback;

    public static SewingAssistantFragment newInstance() {
        return new SewingAssistantFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement AnalyticsFragmentCallback, or this cast throws
        // ClassCastException on attach.
        analyticsFragmentCallback = (AnalyticsFragmentCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_sewing_assistant, container, false);
        webView = view.findViewById(R.id.webView);

        // The root is passed only for layout parameters. The rows are then added at positions 0
        // and 1 so they sit above what the layout already holds.
        techniqueRow = inflater.inflate(R.layout.item_sewing_assistant_row, view, false);
        fabricRow = inflater.inflate(R.layout.item_sewing_assistant_row, view, false);
        view.addView(techniqueRow, 0);
        view.addView(fabricRow, 1);

        techniqueRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read from the machine again when the choice comes back, so the
                // position indexes the same list the dialog showed.
                showSelector(getMainActivity().getMachine().techniquesBasic, new SewingAssistantSelectorDialogFragment.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position) {
                        technique = getMainActivity().getMachine().techniquesBasic.get(position);
                        showChoices();
                    }
                });
            }
        });

        fabricRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelector(getMainActivity().getMachine().fabrics, new SewingAssistantSelectorDialogFragment.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position) {
                        fabric = getMainActivity().getMachine().fabrics.get(position);
                        showChoices();
                    }
                });
            }
        });

        // Fills both rows each time the view is created. The choices live in fields and outlast a
        // new view.
        showChoices();
        return view;
    }

    private void showSelector(ArrayList<? extends MachineObject> items, SewingAssistantSelectorDialogFragment.OnItemSelectedListener listener) {
        // The dialog's tracking name is also its fragment tag in show below.
        final String dialogName = getString(R.string.tracking_view_sewing_assistant_selector);
        SewingAssistantSelectorDialogFragment dialog = new SewingAssistantSelectorDialogFragment();
        // items is set directly on the dialog and must be in place before show.
        dialog.items = items;
        dialog.setOnItemSelectedListener(listener);
        dialog.setOnDialogStateChangedListener(new DialogStateChangeCallback() {
            @Override
            public void onActivityCreated() {
            }

            @Override
            public void onResume() {
                // Each time the dialog resumes, its screen is reported as entered with the current
                // project and fabric.
                ApiMethods.enteredView(getContext(), dialogName, getMainActivity().getMachineIdentifier(), getSelectedProjectId(), getSelectedFabric(), getMainActivity().settingsManager.getSelectedRegion());
            }

            @Override
            public void onPause(long startTime) {
                // The exit names the sewing assistant screen as the one entered again. It is timed
                // from the start time that the dialog hands in, not from MainActivity's timer.
                ApiMethods.exitedView(getContext(), getString(R.string.tracking_view_sewing_assistant), dialogName, GlobalMethods.getTimeDifferenceInSeconds(startTime), getMainActivity().getMachineIdentifier(), getSelectedProjectId(), getSelectedFabric(), getMainActivity().settingsManager.getSelectedRegion());
            }

            @Override
            public void onDestroy() {
            }
        });
        dialog.show(getFragmentManager(), dialogName);
    }

    private void showChoices() {
        // The write-back runs first, so the page's listener and the events below read the new
        // choices.
        updateProjectAndFabricDetails();
        showRow(techniqueRow, technique, R.string.choose_technique);
        showRow(fabricRow, fabric, R.string.choose_fabric);

        if (technique != null && fabric != null) {
            // technique.steps is keyed by fabric identifier. This fragment is passed as the
            // listener for page loads and media links, and the current child screen as the calling
            // screen.
            GlobalMethods.setupWebView(getContext(), webView, technique.steps.get(fabric.identifier), getMainActivity().getMachineIdentifier(), this, getMainActivity().getChildFragmentName());
            // Sent on every redraw with both chosen. That includes picking the same item again and
            // each new view creation.
            ApiMethods.projectLoaded(getContext(), getMainActivity().getMachineIdentifier(), technique.identifier, fabric.identifier, getMainActivity().settingsManager.getSelectedRegion());
        }
    }

    /**
     * A row shows the choice made, or a prompt and the layout's own image until there is one.
     */
    private void showRow(View row, MachineObject choice, int promptId) {
        ((TextView) row.findViewById(R.id.textViewName)).setText(choice == null ? getString(promptId) : choice.name);
        ((TextView) row.findViewById(R.id.textViewDescription)).setText(choice == null ? "" : GlobalMethods.stripTags(choice.description));
        // Choices are never cleared here, so once a row has an image it keeps it. The 60 is handed
        // on to getDrawableFromName unchanged.
        if (choice != null) {
            ((ImageView) row.findViewById(R.id.imageView)).setImageResource(GlobalMethods.getDrawableFromName(getContext(), choice.image, 60));
        }
    }

    public void updateProjectAndFabricDetails() {
        // Nothing picked is written as an empty string, so the events carry empty text rather than
        // null.
        getMainActivity().setSelectedProjectId(technique == null ? "" : technique.identifier);
        getMainActivity().setSelectedFabric(fabric == null ? "" : fabric.identifier);
    }

    private MainActivity getMainActivity() {
        // The cast ties this fragment to MainActivity as its host.
        return (MainActivity) getActivity();
    }

    @Override
    public void webViewLoaded(WebView webView) {
    }

    @Override
    public void onMediaUrlLoaded(String screenName) {
        // Records the screen a media link opens, so MainActivity's next exit event names it as the
        // one entered.
        if (analyticsFragmentCallback != null) {
            analyticsFragmentCallback.setNextScreenName(screenName);
        }
    }

    @Override
    public String getSelectedProjectId() {
        return getMainActivity().getSelectedProjectId();
    }

    @Override
    public String getSelectedFabric() {
        return getMainActivity().getSelectedFabric();
    }
}
