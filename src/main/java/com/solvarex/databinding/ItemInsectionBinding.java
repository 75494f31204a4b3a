/*
 * Abstract binding for the item_insection layout that pairs fourteen view references with one
 * bindable report item called data. The protected constructor stores the views supplied by the
 * subclass, and setData is left abstract so that the subclass decides how the item reaches the
 * views. Static factories inflate or bind the layout; the shorter overloads pass the default
 * component to the deprecated ones with the fixed layout id.
 */
package com.solvarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solvarex.appmodules.report.model.CreateReportResponse;
import com.solvarex.utils.widgets.InstantAutoComplete;

/**
 * Unlike the view-only bindings, this one carries a variable, which is why BR defines an id for
 * data.
 */
public abstract class ItemInsectionBinding extends ViewDataBinding {
  @Bindable
  protected CreateReportResponse.Report.ReportItem mData;

  public final LinearLayout addPhotoContainer;

  public final InstantAutoComplete autoSuggestionItem;

  public final ImageView deleteSection;

  public final EditText edtCommentItems;

  public final ImageView imageTickGreen;

  public final ImageView imageTickRed;

  public final ImageView imageTickYellow;

  public final TextView itemTextCount;

  public final LinearLayout linearItemPhotos;

  public final LinearLayout linearStatus;

  public final LinearLayout linearTickGreen;

  public final LinearLayout linearTickRed;

  public final LinearLayout linearTickYellow;

  public final Spinner spinnerCount;

  /**
   * Views are passed in alphabetical order by field name, and each is stored once in its final
   * field.
   */
  protected ItemInsectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout addPhotoContainer, InstantAutoComplete autoSuggestionItem,
      ImageView deleteSection, EditText edtCommentItems, ImageView imageTickGreen,
      ImageView imageTickRed, ImageView imageTickYellow, TextView itemTextCount,
      LinearLayout linearItemPhotos, LinearLayout linearStatus, LinearLayout linearTickGreen,
      LinearLayout linearTickRed, LinearLayout linearTickYellow, Spinner spinnerCount) {
    // _localFieldCount is the number of observable fields the superclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.addPhotoContainer = addPhotoContainer;
    this.autoSuggestionItem = autoSuggestionItem;
    this.deleteSection = deleteSection;
    this.edtCommentItems = edtCommentItems;
    this.imageTickGreen = imageTickGreen;
    this.imageTickRed = imageTickRed;
    this.imageTickYellow = imageTickYellow;
    this.itemTextCount = itemTextCount;
    this.linearItemPhotos = linearItemPhotos;
    this.linearStatus = linearStatus;
    this.linearTickGreen = linearTickGreen;
    this.linearTickRed = linearTickRed;
    this.linearTickYellow = linearTickYellow;
    this.spinnerCount = spinnerCount;
  }

  /**
   * Abstract: storing the item and scheduling its binding are done in the subclass.
   */
  public abstract void setData(CreateReportResponse.Report.ReportItem data);

  /**
   * Returns whatever the subclass last stored, or null before any item has been set.
   */
  public CreateReportResponse.Report.ReportItem getData() {
    return mData;
  }

  public static ItemInsectionBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInsectionBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // When attachToRoot is true the inflated view is added to root as well as returned.
    return (ItemInsectionBinding)ViewDataBinding.<ItemInsectionBinding>inflateInternal(inflater, com.solvarex.R.layout.item_insection, root, attachToRoot, component);
  }

  public static ItemInsectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInsectionBinding inflate(LayoutInflater inflater, Object component) {
    // Inflates with no parent, so the caller places the returned root view.
    return (ItemInsectionBinding)ViewDataBinding.<ItemInsectionBinding>inflateInternal(inflater, com.solvarex.R.layout.item_insection, null, false, component);
  }

  public static ItemInsectionBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInsectionBinding bind(View view, Object component) {
    // The mapper throws unless the view's tag is exactly layout/item_insection_0, so only a view
    // from this layout can be bound.
    return (ItemInsectionBinding)bind(component, view, com.solvarex.R.layout.item_insection);
  }
}
