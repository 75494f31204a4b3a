/*
 * Abstract binding for the carousal_dialog layout that exposes its ViewPager and provides static
 * factories to inflate or bind that layout. The shorter overloads pass the default component to
 * the deprecated ones, which give the library the fixed layout id.
 */
package com.solvarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class CarousalDialogBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the view the subclass finds in the layout.
   */
  public final ViewPager fullScreenPager;

  /**
   * The local field count passed to the superclass tells it how many observable fields this
   * binding watches.
   */
  protected CarousalDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager fullScreenPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fullScreenPager = fullScreenPager;
  }

  public static CarousalDialogBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CarousalDialogBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // When attachToRoot is true the inflated view is added to root; the cast relies on the mapper
    // returning this layout's binding.
    return (CarousalDialogBinding)ViewDataBinding.<CarousalDialogBinding>inflateInternal(inflater, com.solvarex.R.layout.carousal_dialog, root, attachToRoot, component);
  }

  public static CarousalDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CarousalDialogBinding inflate(LayoutInflater inflater, Object component) {
    // Inflates with no parent and without attaching, so the caller must place the returned root
    // view.
    return (CarousalDialogBinding)ViewDataBinding.<CarousalDialogBinding>inflateInternal(inflater, com.solvarex.R.layout.carousal_dialog, null, false, component);
  }

  public static CarousalDialogBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CarousalDialogBinding bind(View view, Object component) {
    // Goes through the mapper's getDataBinder, which throws if the view's tag is not
    // layout/carousal_dialog_0.
    return (CarousalDialogBinding)bind(component, view, com.solvarex.R.layout.carousal_dialog);
  }
}
