/*
 * Keeps one inspection item's views in step with a ReportItem in both directions. The constructor
 * maps the layout into a 15-slot array, hands the views to the base class and schedules a full
 * pass, and setData schedules a data pass. executeBindings takes and clears the pending flags
 * under the instance lock, then pushes name, comment and tick visibility to the views. Only a full
 * pass attaches the two text watchers, and their listeners read mData when they fire, so edits
 * land in whichever item is bound at that moment.
 */
package com.solvarex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.solvarex.R;
import com.solvarex.utils.widgets.InstantAutoComplete;

/**
 * Binds one ReportItem: name and comment two-way to autoSuggestionItem and edtCommentItems, and
 * the status to the ticks, each tick visible only for its own status ("RED", "YELLOW", "GREEN").
 * Flag 0x1 marks a new data object and flag 0x2 marks a full refresh.
 */
public class ItemInsectionBindingImpl extends ItemInsectionBinding  {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slots so mapBindings can place views that carry no binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 5 are the views tagged binding_1 to binding_5; these ids take slots 6 to 14.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.itemTextCount, 6);
        sViewsWithIds.put(R.id.spinnerCount, 7);
        sViewsWithIds.put(R.id.deleteSection, 8);
        sViewsWithIds.put(R.id.linearStatus, 9);
        sViewsWithIds.put(R.id.linearTickRed, 10);
        sViewsWithIds.put(R.id.linearTickYellow, 11);
        sViewsWithIds.put(R.id.linearTickGreen, 12);
        sViewsWithIds.put(R.id.addPhotoContainer, 13);
        sViewsWithIds.put(R.id.linearItemPhotos, 14);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener autoSuggestionItemandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on each text change in autoSuggestionItem and copies the current text into the
        // bound item's name.
        @Override
        public void onChange() {
            // Inverse of data.name
            //         is data.setName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(autoSuggestionItem);
            // localize variables for thread safety
            // data
            com.solvarex.appmodules.report.model.CreateReportResponse.Report.ReportItem data = mData;
            // data != null
            boolean dataJavaLangObjectNull = false;



            // mData is read once into a local, so a setData from another thread cannot swap the
            // item between the null test and the write.
            dataJavaLangObjectNull = (data) != (null);
            // With no item bound, the typed text stays only in the view and is stored nowhere.
            if (dataJavaLangObjectNull) {




                data.setName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private InverseBindingListener edtCommentItemsandroidTextAttrChanged = new InverseBindingListener() {
        // Works like the name listener, but for edtCommentItems and the item's comment.
        @Override
        public void onChange() {
            // Inverse of data.comment
            //         is data.setComment((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(edtCommentItems);
            // localize variables for thread safety
            // data
            com.solvarex.appmodules.report.model.CreateReportResponse.Report.ReportItem data = mData;
            // data != null
            boolean dataJavaLangObjectNull = false;



            dataJavaLangObjectNull = (data) != (null);
            if (dataJavaLangObjectNull) {




                data.setComment(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    public ItemInsectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array size: the root, plus 5 tagged views, plus the 9 id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ItemInsectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in that slot, or construction throws
        // ClassCastException, and the argument order must match the base class's parameter order.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[13]
            , (InstantAutoComplete) bindings[1]
            , (ImageView) bindings[8]
            , (EditText) bindings[2]
            , (ImageView) bindings[5]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (TextView) bindings[6]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[11]
            , (Spinner) bindings[7]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The binding tags on the root and on the five bound views are cleared once they are
        // mapped, and setRootTag lets this binding be found again from the root view.
        this.mboundView0.setTag(null);
        this.autoSuggestionItem.setTag(null);
        this.edtCommentItems.setTag(null);
        this.imageTickGreen.setTag(null);
        this.imageTickRed.setTag(null);
        this.imageTickYellow.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, and until it runs hasPendingBindings returns true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so a pending 0x1 is replaced. Nothing is lost,
                // because every step that 0x1 triggers also runs under 0x2.
                mDirtyFlags = 0x2L;
        }
        // requestRebind schedules executeBindings rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts. After executeBindings clears the flags, this returns false until
            // the next setData or invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.data is handled, and any other id returns false without changing anything. A
        // value of the wrong type throws ClassCastException at the cast.
        if (com.solvarex.BR.data == variableId) {
            setData((com.solvarex.appmodules.report.model.CreateReportResponse.Report.ReportItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.solvarex.appmodules.report.model.CreateReportResponse.Report.ReportItem Data) {
        // mData is written outside the lock, and only the flag update below is synchronized.
        this.mData = Data;
        synchronized(this) {
            // The OR keeps a pending 0x2, so a full refresh requested earlier is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.solvarex.BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base was given 0 observed fields, so every change notice is ignored here.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared together under the lock. A setData that arrives
            // while this pass runs sets fresh bits and schedules another pass, so those bits are
            // not wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataName = null;
        java.lang.String dataComment = null;
        java.lang.String dataStatus = null;
        // Calling equals on the literal keeps a null status from throwing. The match is
        // case-sensitive, so "red" turns on no tick.
        boolean javaLangStringREDEqualsDataStatus = false;
        boolean javaLangStringYELLOWEqualsDataStatus = false;
        boolean javaLangStringGREENEqualsDataStatus = false;
        int javaLangStringREDEqualsDataStatusViewVISIBLEViewINVISIBLE = 0;
        int javaLangStringYELLOWEqualsDataStatusViewVISIBLEViewINVISIBLE = 0;
        int javaLangStringGREENEqualsDataStatusViewVISIBLEViewINVISIBLE = 0;
        // mData is read after the flags, so a pass binds the newest item even when the flags came
        // from an earlier setData.
        com.solvarex.appmodules.report.model.CreateReportResponse.Report.ReportItem data = mData;

        // Runs for new data (0x1) or a full refresh (0x2). With neither bit set, the text and
        // ticks keep their current state.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no item, name, comment and status stay null. Null equals none of the three
                // literals, so every tick becomes INVISIBLE and both text fields are given null.
                if (data != null) {
                    // read data.name
                    dataName = data.getName();
                    // read data.comment
                    dataComment = data.getComment();
                    // read data.status
                    dataStatus = data.getStatus();
                }


                // read "RED".equals(data.status)
                javaLangStringREDEqualsDataStatus = "RED".equals(dataStatus);
                // read "YELLOW".equals(data.status)
                javaLangStringYELLOWEqualsDataStatus = "YELLOW".equals(dataStatus);
                // read "GREEN".equals(data.status)
                javaLangStringGREENEqualsDataStatus = "GREEN".equals(dataStatus);
            if((dirtyFlags & 0x3L) != 0) {
                if(javaLangStringREDEqualsDataStatus) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(javaLangStringYELLOWEqualsDataStatus) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(javaLangStringGREENEqualsDataStatus) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read "RED".equals(data.status) ? View.VISIBLE : View.INVISIBLE
                javaLangStringREDEqualsDataStatusViewVISIBLEViewINVISIBLE = ((javaLangStringREDEqualsDataStatus) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read "YELLOW".equals(data.status) ? View.VISIBLE : View.INVISIBLE
                javaLangStringYELLOWEqualsDataStatusViewVISIBLEViewINVISIBLE = ((javaLangStringYELLOWEqualsDataStatus) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read "GREEN".equals(data.status) ? View.VISIBLE : View.INVISIBLE
                javaLangStringGREENEqualsDataStatusViewVISIBLEViewINVISIBLE = ((javaLangStringGREENEqualsDataStatus) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // On the first pass the text is set before the watchers below are attached, so the
            // initial text is not echoed back into the item. On later passes, a text change goes
            // through the watchers and is written back into the item.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.autoSuggestionItem, dataName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtCommentItems, dataComment);
            // With status "YELLOW", only imageTickYellow becomes VISIBLE, and red and green become
            // INVISIBLE, which hides them but keeps their layout space.
            this.imageTickGreen.setVisibility(javaLangStringGREENEqualsDataStatusViewVISIBLEViewINVISIBLE);
            this.imageTickRed.setVisibility(javaLangStringREDEqualsDataStatusViewVISIBLEViewINVISIBLE);
            this.imageTickYellow.setVisibility(javaLangStringYELLOWEqualsDataStatusViewVISIBLEViewINVISIBLE);
        }
        // Only a full refresh attaches the watchers. The listeners need no rebinding on setData,
        // because they look up mData when they fire.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.autoSuggestionItem, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, autoSuggestionItemandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtCommentItems, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtCommentItemsandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
        flag 2 (0x4L): "RED".equals(data.status) ? View.VISIBLE : View.INVISIBLE
        flag 3 (0x8L): "RED".equals(data.status) ? View.VISIBLE : View.INVISIBLE
        flag 4 (0x10L): "YELLOW".equals(data.status) ? View.VISIBLE : View.INVISIBLE
        flag 5 (0x20L): "YELLOW".equals(data.status) ? View.VISIBLE : View.INVISIBLE
        flag 6 (0x40L): "GREEN".equals(data.status) ? View.VISIBLE : View.INVISIBLE
        flag 7 (0x80L): "GREEN".equals(data.status) ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
