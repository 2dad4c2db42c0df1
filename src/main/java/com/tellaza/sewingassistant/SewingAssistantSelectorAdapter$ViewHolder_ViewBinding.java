/*
 * Binds the row holder's five view fields to views found by id under a row's root view, and clears
 * them again on unbind. The constructor fills every field before the holder is used, and target
 * doubles as the bound flag, so unbind works only once.
 */
package com.tellaza.sewingassistant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SewingAssistantSelectorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SewingAssistantSelectorAdapter.ViewHolder target;

  @UiThread
  public SewingAssistantSelectorAdapter$ViewHolder_ViewBinding(SewingAssistantSelectorAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, and the quoted text
    // names the field in that error.
    target.name = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'name'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.textViewDescription, "field 'description'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.imageViewMore = Utils.findRequiredViewAsType(source, R.id.imageViewMore, "field 'imageViewMore'", ImageView.class);
    target.borderView = Utils.findRequiredView(source, R.id.borderView, "field 'borderView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SewingAssistantSelectorAdapter.ViewHolder target = this.target;
    // A second unbind call throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.description = null;
    target.imageView = null;
    target.imageViewMore = null;
    target.borderView = null;
  }
}
