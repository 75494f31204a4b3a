/*
 * Binds the name of a report section two ways to the auto-complete field of a section item layout.
 * setData stores the section in mData, sets flag 0x1 and schedules a rebind. executeBindings then
 * copies and clears mDirtyFlags and pushes data.getName() into the field. On a full invalidation
 * (flag 0x2) it also installs a text watcher, which calls the inverse listener on every edit so
 * the typed text goes back through data.setName. Every method reads and writes mDirtyFlags inside
 * synchronized(this), because setters and the binding pass can run on different threads.
 */
package com.solvarex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.solvarex.R;
import com.solvarex.utils.widgets.InstantAutoComplete;

public class ItemSectionBindingImpl extends ItemSectionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Values are slot indexes in the array that mapBindings fills. Slot 0 is the root and slot
        // 1 the bound auto-complete field; neither is listed here, and the constructor reads both
        // directly by index.
        sViewsWithIds.put(R.id.txtItemsCount, 2);
        sViewsWithIds.put(R.id.linearDelete, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener textSectionAutoCompleteandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on each text change once executeBindings has attached the watcher. It reads the
        // field's current text and writes it to the model only when mData is non-null, so text
        // typed before setData is never stored in any section.
        @Override
        public void onChange() {
            // Inverse of data.getName()
            //         is data.setName((java.lang.String) callbackArg_0)
            String dataGetNameJavaLangString = TextViewBindingAdapter.getTextString(txtSectionAutoComplete);
            // localize variables for thread safety
            // data
            com.solvarex.appmodules.report.model.CreateReportResponse.Report.ReportSection data = mData;
            // data != null
            boolean dataJavaLangObjectNull = false;



            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {




                data.setName(((java.lang.String) (dataGetNameJavaLangString)));
            }
        }
    };

    public ItemSectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 4 slots: 0 is the root, 1 the auto-complete field, and 2 and 3 come from
        // sViewsWithIds. The private constructor casts each slot by index, so the indexes there
        // must match this map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemSectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, so onFieldChange never matches.
        // Slots 3, 2 and 1 fill the base class's delete row, item count text and auto-complete
        // field, in the order its constructor declares.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[3]
            , (TextView) bindings[2]
            , (InstantAutoComplete) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tags that mapBindings used to find these views, which leaves the tags free
        // for other use.
        this.mboundView0.setTag(null);
        this.txtSectionAutoComplete.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass, so the field gets its text watcher even if setData is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, so only flag 0x2 is set. After invalidateAll,
                // dirtyFlags is 0x2: 0x2 & 0x3 is non-zero, so the text is set, and 0x2 & 0x2 is
                // non-zero, so the watcher is attached. After only setData, dirtyFlags is 0x1: the
                // text is set but the watcher is not attached again.
                mDirtyFlags = 0x2L;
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
        // Variable id 1 is the data variable. Any other id returns false to tell the caller this
        // layout does not declare it. A value of the wrong type throws ClassCastException at the
        // cast.
        if (1 == variableId) {
            setData((com.solvarex.appmodules.report.model.CreateReportResponse.Report.ReportSection) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable com.solvarex.appmodules.report.model.CreateReportResponse.Report.ReportSection Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding object that property 1 changed. The rebind that follows
        // is what actually refreshes the view.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means that a setData arriving during this pass
            // sets new flags and causes another pass, so the change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataGetName = null;
        com.solvarex.appmodules.report.model.CreateReportResponse.Report.ReportSection data = mData;

        if ((dirtyFlags & 0x3L) != 0) {


                // With no data, dataGetName stays null and the field is set to null text.
                if (data != null) {
                    // read data.getName()
                    dataGetName = data.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtSectionAutoComplete, dataGetName);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.txtSectionAutoComplete, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textSectionAutoCompleteandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
