/*
 * Concrete carousal_dialog binding with no variables, so running its bindings only clears a dirty
 * flag. The public constructor collects the layout's tagged views into an array. The private
 * constructor then wires the pager, registers the binding on the root and schedules a first
 * rebind.
 */
package com.solvarex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public class CarousalDialogBindingImpl extends CarousalDialogBinding {
  /**
   * Both tables are null because the layout has no includes and no id-only views to collect.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;

  public CarousalDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
    // One slot: index 0 is the root view, which the next constructor casts to ViewPager, so the
    // pager is the layout's root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private CarousalDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ViewPager) bindings[0]
        );
    // The layout tag string has served its purpose in matching, so it is cleared from the view.
    this.fullScreenPager.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and requests a rebind, so hasPendingBindings stays true until
    // executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One flag bit is enough because there are no variables to track separately.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
      // No variables exist, so every id is ignored and still reported as set.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound, so clearing the flags is the whole rebind; hasPendingBindings then returns
    // false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
