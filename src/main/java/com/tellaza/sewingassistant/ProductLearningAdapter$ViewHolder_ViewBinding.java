/*
 * Finds the name label, web view and close button of one list row inside the given row view and
 * stores them in the ViewHolder's fields; unbind later sets all three to null. Each lookup goes
 * through findRequiredViewAsType, which fails when the id is absent or the view has another type.
 */
package com.tellaza.sewingassistant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProductLearningAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductLearningAdapter.ViewHolder target;

  @UiThread
  public ProductLearningAdapter$ViewHolder_ViewBinding(ProductLearningAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.textView, "field 'name'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.imageButtonClose, "field 'closeButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductLearningAdapter.ViewHolder target = this.target;
    // Clearing target first makes a second unbind throw, so the bindings can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.webView = null;
    target.closeButton = null;
  }
}
