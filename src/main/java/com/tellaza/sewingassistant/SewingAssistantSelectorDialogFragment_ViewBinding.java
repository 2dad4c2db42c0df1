/*
 * Sets the dialog's listView from the source view by id and sets it back to null on unbind.
 * Utils.findRequiredViewAsType throws when the id is missing or the view is of another type.
 */
package com.tellaza.sewingassistant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the selector dialog's list, which must exist in the layout.
 */
public class SewingAssistantSelectorDialogFragment_ViewBinding implements Unbinder {
  private SewingAssistantSelectorDialogFragment target;

  @UiThread
  public SewingAssistantSelectorDialogFragment_ViewBinding(SewingAssistantSelectorDialogFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SewingAssistantSelectorDialogFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of clearing the field
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
