/*
 * Gives typed access to the five views of the item_selectproperty layout through final fields
 * filled by the subclass constructor. Each static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.item_selectproperty. The overloads without
 * a component pass DataBindingUtil.getDefaultComponent() on to the deprecated ones that take it
 * explicitly.
 */
package com.solvarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solvarex.R;

public abstract class ItemSelectpropertyBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout linearBackgroundProperty;

  @NonNull
  public final TextView locationTextview;

  @NonNull
  public final TextView propertyTextview;

  @NonNull
  public final AppCompatImageView selectedProperty;

  @NonNull
  public final TextView societyTextview;

  /**
   * _localFieldCount sizes the base class's table of observed fields. The views arrive already
   * found, in this parameter order, from the subclass's bindings array.
   */
  protected ItemSelectpropertyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linearBackgroundProperty, TextView locationTextview, TextView propertyTextview,
      AppCompatImageView selectedProperty, TextView societyTextview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearBackgroundProperty = linearBackgroundProperty;
    this.locationTextview = locationTextview;
    this.propertyTextview = propertyTextview;
    this.selectedProperty = selectedProperty;
    this.societyTextview = societyTextview;
  }

  @NonNull
  public static ItemSelectpropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root. With false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSelectpropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSelectpropertyBinding>inflateInternal(inflater, R.layout.item_selectproperty, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSelectpropertyBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component with no parent, so the returned root is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSelectpropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false: the view has no parent and gets no layout parameters from one.
    return ViewDataBinding.<ItemSelectpropertyBinding>inflateInternal(inflater, R.layout.item_selectproperty, null, false, component);
  }

  public static ItemSelectpropertyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSelectpropertyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_selectproperty, the layout id passed here.
    return (ItemSelectpropertyBinding)bind(component, view, R.layout.item_selectproperty);
  }
}
