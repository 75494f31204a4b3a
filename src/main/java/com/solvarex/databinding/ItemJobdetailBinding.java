package com.solvarex.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for item_jobdetail: one key/value row whose root is linearBg.
 */
public abstract class ItemJobdetailBinding extends ViewDataBinding {
  public final TextView itemKey;

  public final TextView itemValue;

  public final LinearLayout linearBg;

  /**
   * Argument order is alphabetical by field name and must match the cast order in
   * ItemJobdetailBindingImpl.
   */
  protected ItemJobdetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemKey, TextView itemValue, LinearLayout linearBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemKey = itemKey;
    this.itemValue = itemValue;
    this.linearBg = linearBg;
  }
}
