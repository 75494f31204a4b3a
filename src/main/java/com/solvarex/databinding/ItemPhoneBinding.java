package com.solvarex.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for item_phone; the caller reaches txtNumberProfile with findViewById.
 */
public abstract class ItemPhoneBinding extends ViewDataBinding {
  protected ItemPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
