/*
 * Butter Knife binding that assigns the fragment's grid view from the inflated layout and clears
 * it on unbind. A missing or wrongly typed grid throws at bind time, and a second unbind throws
 * IllegalStateException.
 */
package com.tellaza.sewingassistant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MachineSelectionActivityFragment_ViewBinding implements Unbinder {
  private MachineSelectionActivityFragment target;

  @UiThread
  public MachineSelectionActivityFragment_ViewBinding(MachineSelectionActivityFragment target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MachineSelectionActivityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
  }
}
