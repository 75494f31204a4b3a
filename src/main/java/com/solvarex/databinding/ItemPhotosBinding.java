package com.solvarex.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for item_photos; the caller reaches imageClose and userActImage through the root.
 */
public abstract class ItemPhotosBinding extends ViewDataBinding {
  protected ItemPhotosBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
