package com.solvarex.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for item_jobtype; the adapter reaches its other views with findViewById.
 */
public abstract class ItemJobtypeBinding extends ViewDataBinding {
  public final LinearLayout linearOffline;

  protected ItemJobtypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linearOffline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearOffline = linearOffline;
  }
}
