/*
 * Fills ContentAdvisorFragment's three bound view fields from its inflated layout and nulls them
 * again on unbind. findRequiredViewAsType throws if an id is missing from the layout or has a
 * different view type.
 */
package com.tellaza.sewingassistant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ContentAdvisorFragment_ViewBinding implements Unbinder {
  private ContentAdvisorFragment target;

  /**
   * Called with the fragment and its inflated root view; the lookups search that root for each id.
   */
  @UiThread
  public ContentAdvisorFragment_ViewBinding(ContentAdvisorFragment target, View source) {
    this.target = target;

    target.tabBarControl = Utils.findRequiredViewAsType(source, R.id.tabBarControl, "field 'tabBarControl'", TabBarControl.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", GridView.class);
    target.descriptionLayout = Utils.findRequiredViewAsType(source, R.id.descriptionLayout, "field 'descriptionLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentAdvisorFragment target = this.target;
    // Bindings can be cleared only once; a second unbind throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabBarControl = null;
    target.gridView = null;
    target.descriptionLayout = null;
  }
}
