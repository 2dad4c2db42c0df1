/*
 * Shows the given items in a list inside a titleless dialog, hands the tapped position to the
 * selected listener and then dismisses itself. onCreateView binds the list, and onActivityCreated
 * wires the adapter and click handling. Each lifecycle step is forwarded to the optional state
 * callback, with the resume time handed over on pause.
 */
package com.tellaza.sewingassistant;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellaza.sewingassistant.callbacks.DialogStateChangeCallback;
import com.tellaza.sewingassistant.helpers.GlobalMethods;
import com.tellaza.sewingassistant.model.MachineObject;

import java.util.ArrayList;

/**
 * Dialog that lists techniques or fabrics and reports the tapped row's position; items and the
 * selected listener are set before it is shown.
 */
public class SewingAssistantSelectorDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.listView) ListView listView;

    public ArrayList<? extends MachineObject> items;
    private OnItemSelectedListener selectedListener;
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private DialogStateChangeCallback onDialogStateChanged;

    /**
     * Set on each resume and passed to the callback on pause, so the callback gets the start of
     * the latest visible stretch.
     */
    long startTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.widget_sewing_assistant_picker, container, false);

        ButterKnife.bind(this, view);

        // Window features have to be requested before the dialog's content is set, which is why
        // this happens while the view is created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A dialog that the system recreated has lost its items and listeners, so it closes.
        if (items == null) {
            dismiss();
            return;
        }

        // The adapter is given the same list object, so changes to that list show up when rows are
        // drawn.
        SewingAssistantSelectorAdapter adapter = new SewingAssistantSelectorAdapter(getContext());
        adapter.items = items;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        if(onDialogStateChanged != null) {
            onDialogStateChanged.onActivityCreated();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        startTime = GlobalMethods.getCurrentTime();
        if(onDialogStateChanged != null) {
            onDialogStateChanged.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(onDialogStateChanged != null) {
            onDialogStateChanged.onPause(startTime);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(onDialogStateChanged != null) {
            onDialogStateChanged.onDestroy();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // There is no null check, so the selected listener must be set before any row can be
        // tapped. The position is reported before the dialog closes.
        selectedListener.onItemSelected(index);
        dismiss();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnDialogStateChangedListener(DialogStateChangeCallback callback) {
        onDialogStateChanged = callback;
    }
}
