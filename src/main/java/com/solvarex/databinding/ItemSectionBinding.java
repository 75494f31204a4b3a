/*
 * Abstract base of the item_section row binding: the constructor keeps the row's views in final
 * public fields that callers use directly, and the shown section lives in mData, which only a
 * subclass's setData fills and getData reads back.
 */
package com.solvarex.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solvarex.appmodules.report.model.CreateReportResponse;
import com.solvarex.utils.widgets.InstantAutoComplete;

/**
 * Binding for item_section: three views with ids plus one variable, data.
 */
public abstract class ItemSectionBinding extends ViewDataBinding {
  @Bindable
  protected CreateReportResponse.Report.ReportSection mData;

  public final LinearLayout linearDelete;

  public final TextView txtItemsCount;

  public final InstantAutoComplete txtSectionAutoComplete;

  protected ItemSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linearDelete, TextView txtItemsCount,
      InstantAutoComplete txtSectionAutoComplete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearDelete = linearDelete;
    this.txtItemsCount = txtItemsCount;
    this.txtSectionAutoComplete = txtSectionAutoComplete;
  }

  /**
   * Implemented by the subclass, which is responsible for storing the section in mData.
   */
  public abstract void setData(CreateReportResponse.Report.ReportSection data);

  /**
   * Gives null if setData has not run yet.
   */
  public CreateReportResponse.Report.ReportSection getData() {
    return mData;
  }
}
