/*
 * Concrete binding for item_selectproperty that has no variables and no expressions. It only finds
 * its five views and keeps a single dirty flag, so executeBindings does nothing except clear that
 * flag.
 */
package com.solvarex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solvarex.R;

public class ItemSelectpropertyBindingImpl extends ItemSelectpropertyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot indexes into the bindings array. Slot 0, the root layout, is not listed because the
        // constructor reads it directly.
        sViewsWithIds.put(R.id.selectedProperty, 1);
        sViewsWithIds.put(R.id.propertyTextview, 2);
        sViewsWithIds.put(R.id.locationTextview, 3);
        sViewsWithIds.put(R.id.societyTextview, 4);
    }

    public ItemSelectpropertyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root plus the four ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemSelectpropertyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order: slot 3 is the location text, slot 2 the
        // property text, slot 1 the check image and slot 4 the society text.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (AppCompatImageView) bindings[1]
            , (TextView) bindings[4]
            );
        this.linearBackgroundProperty.setTag(null);
        setRootTag(root);
        // Sets flag 0x1 and schedules a pass, which only clears it.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variable is stored. The call returns true whatever variableId or value is passed.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // After this, hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
