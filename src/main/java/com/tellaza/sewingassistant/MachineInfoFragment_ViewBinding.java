/*
 * Butter Knife binding for MachineInfoFragment. The constructor finds the five views in the
 * inflated layout and assigns them to the fragment's fields, then connects the select and back
 * buttons to the fragment's click methods. unbind reverses this by clearing the fields and
 * detaching both listeners, and it may be called only once.
 */
package com.tellaza.sewingassistant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MachineInfoFragment_ViewBinding implements Unbinder {
  private MachineInfoFragment target;

  /**
   * The fragment has no field for these buttons, so the binding keeps them here in order to detach
   * their listeners in unbind.
   */
  private View imageButtonSelectMachineView;

  private View imageButtonBackView;

  @UiThread
  public MachineInfoFragment_ViewBinding(final MachineInfoFragment target, View source) {
    this.target = target;

    target.textViewMachineName = Utils.findRequiredViewAsType(source, R.id.textViewMachineName, "field 'textViewMachineName'", TextView.class);
    target.textViewMachineDescription = Utils.findRequiredViewAsType(source, R.id.textViewMachineDescription, "field 'textViewMachineDescription'", TextView.class);
    target.imageViewMachineImage = Utils.findRequiredViewAsType(source, R.id.imageViewMachineImage, "field 'imageViewMachineImage'", ImageView.class);
    target.imageViewGlow = Utils.findRequiredViewAsType(source, R.id.imageViewGlow, "field 'imageViewGlow'", ImageView.class);
    target.imageViewPattern = Utils.findRequiredViewAsType(source, R.id.imageViewPattern, "field 'imageViewPattern'", ImageView.class);
    View view;
    // The message names the method, so a missing button gives a clear error at bind time.
    view = Utils.findRequiredView(source, R.id.imageButtonSelectMachine, "method 'imageButtonSelectMachineClicked'");
    imageButtonSelectMachineView = view;
    // The debouncing listener ignores a click that follows another before the main thread has
    // moved on, so a fast double tap calls the method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageButtonSelectMachineClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonBack, "method 'imageButtonClicked'");
    imageButtonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MachineInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewMachineName = null;
    target.textViewMachineDescription = null;
    target.imageViewMachineImage = null;
    target.imageViewGlow = null;
    target.imageViewPattern = null;

    // Listeners are removed before the references are dropped, so the buttons no longer call into
    // the fragment.
    imageButtonSelectMachineView.setOnClickListener(null);
    imageButtonSelectMachineView = null;
    imageButtonBackView.setOnClickListener(null);
    imageButtonBackView = null;
  }
}
