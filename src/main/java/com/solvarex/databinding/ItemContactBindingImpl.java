/*
 * Concrete item_contact binding that finds views by id and has no variables, so binding only
 * clears a dirty flag. A static table assigns each view id a slot in the array that mapBindings
 * fills. The private constructor casts these slots into the superclass fields, keeps the root
 * view, clears the root's tag and schedules a first rebind.
 */
package com.solvarex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solvarex.R;

public class ItemContactBindingImpl extends ItemContactBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps view ids to array slots 1 to 9, with slot 0 kept for the root; mapBindings places each
   * view it finds under its slot.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tenantOwnerprofile, 1);
    sViewsWithIds.put(R.id.cardVw, 2);
    sViewsWithIds.put(R.id.tenantImage, 3);
    sViewsWithIds.put(R.id.defaultImage, 4);
    sViewsWithIds.put(R.id.txtContactName, 5);
    sViewsWithIds.put(R.id.txtContactType, 6);
    sViewsWithIds.put(R.id.linearCallWtsApp, 7);
    sViewsWithIds.put(R.id.linearWhatsapp, 8);
    sViewsWithIds.put(R.id.linearCall, 9);
  }
  // views
  private final RelativeLayout mboundView0;

  public ItemContactBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Ten slots: the root plus the nine id entries above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private ItemContactBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are cast in the superclass's parameter order; for example, R.id.cardVw is put at slot
    // 2, so bindings[2] becomes cardVw.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[2]
        , (ImageView) bindings[4]
        , (LinearLayout) bindings[9]
        , (LinearLayout) bindings[7]
        , (LinearLayout) bindings[8]
        , (AppCompatImageView) bindings[3]
        , (RelativeLayout) bindings[1]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        );
    // The root sits in slot 0, has no id entry, and is kept only here.
    this.mboundView0 = (RelativeLayout) bindings[0];
    // The layout tag string is cleared once the binding has been matched to the view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Starts with the single dirty bit set, so a rebind is pending until executeBindings clears
    // it.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
      // There are no variables, so any id is ignored and still reported as set.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // With nothing to bind, clearing the flags completes the rebind.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
