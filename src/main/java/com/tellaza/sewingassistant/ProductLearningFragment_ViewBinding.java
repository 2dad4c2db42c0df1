/*
 * Finds the fragment's list view and tab bar inside its root view and stores them in its fields;
 * unbind later sets both fields to null.
 */
package com.tellaza.sewingassistant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProductLearningFragment_ViewBinding implements Unbinder {
  private ProductLearningFragment target;

  @UiThread
  public ProductLearningFragment_ViewBinding(ProductLearningFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.tabBarControl = Utils.findRequiredViewAsType(source, R.id.tabBarControl, "field 'tabBarControl'", TabBarControl.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductLearningFragment target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tabBarControl = null;
  }
}
