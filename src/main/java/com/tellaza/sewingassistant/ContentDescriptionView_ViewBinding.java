/*
 * Fills ContentDescriptionView's six bound view fields and nulls them on unbind.
 * findRequiredViewAsType throws if a layout lacks one of the ids or holds a view of another type.
 */
package com.tellaza.sewingassistant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ContentDescriptionView_ViewBinding implements Unbinder {
  private ContentDescriptionView target;

  /**
   * The view serves as its own search root, because its layout is inflated directly into it.
   */
  @UiThread
  public ContentDescriptionView_ViewBinding(ContentDescriptionView target) {
    this(target, target);
  }

  /**
   * Looks up each id under source and assigns it to the matching field on target.
   */
  @UiThread
  public ContentDescriptionView_ViewBinding(ContentDescriptionView target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.closeButton, "field 'closeButton'", ImageButton.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.nextButton, "field 'nextButton'", ImageButton.class);
    target.prevButton = Utils.findRequiredViewAsType(source, R.id.prevButton, "field 'prevButton'", ImageButton.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", LinearLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentDescriptionView target = this.target;
    // Bindings can be cleared only once; a second unbind throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the panel drop its references to its child views.
    target.webView = null;
    target.closeButton = null;
    target.nextButton = null;
    target.prevButton = null;
    target.bottomBar = null;
    target.topBar = null;
  }
}
