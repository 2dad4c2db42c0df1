/*
 * Butter Knife binding for LightBoxActivity. The constructor finds the image view and close button
 * in the activity's window and assigns them to the activity's fields, and unbind nulls those
 * fields again. A view that is missing or of the wrong type makes the lookup throw with the field
 * name in the message.
 */
package com.tellaza.sewingassistant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LightBoxActivity_ViewBinding implements Unbinder {
  private LightBoxActivity target;

  @UiThread
  public LightBoxActivity_ViewBinding(LightBoxActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LightBoxActivity_ViewBinding(LightBoxActivity target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.imageButton = Utils.findRequiredViewAsType(source, R.id.imageButton, "field 'imageButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LightBoxActivity target = this.target;
    // Unbinding twice is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.imageButton = null;
  }
}
