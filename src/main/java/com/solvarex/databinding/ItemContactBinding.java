/*
 * Abstract binding for the item_contact layout that holds final references to nine of its views
 * for direct use by callers. The protected constructor receives these views already found by the
 * subclass and stores each one once. Static inflate and bind factories create or attach the
 * binding; the shorter overloads pass the default component to the deprecated ones with the fixed
 * layout id.
 */
package com.solvarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes views only; it declares no bindable variable, unlike bindings that carry data.
 */
public abstract class ItemContactBinding extends ViewDataBinding {
  public final LinearLayout cardVw;

  public final ImageView defaultImage;

  public final LinearLayout linearCall;

  public final LinearLayout linearCallWtsApp;

  public final LinearLayout linearWhatsapp;

  public final AppCompatImageView tenantImage;

  public final RelativeLayout tenantOwnerprofile;

  public final TextView txtContactName;

  public final TextView txtContactType;

  /**
   * Parameters come in alphabetical order by field name, not in layout order, and the subclass
   * maps its array slots into this order.
   */
  protected ItemContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout cardVw, ImageView defaultImage, LinearLayout linearCall,
      LinearLayout linearCallWtsApp, LinearLayout linearWhatsapp, AppCompatImageView tenantImage,
      RelativeLayout tenantOwnerprofile, TextView txtContactName, TextView txtContactType) {
    // _localFieldCount is the number of observable fields the superclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardVw = cardVw;
    this.defaultImage = defaultImage;
    this.linearCall = linearCall;
    this.linearCallWtsApp = linearCallWtsApp;
    this.linearWhatsapp = linearWhatsapp;
    this.tenantImage = tenantImage;
    this.tenantOwnerprofile = tenantOwnerprofile;
    this.txtContactName = txtContactName;
    this.txtContactType = txtContactType;
  }

  public static ItemContactBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemContactBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // When attachToRoot is false the view is inflated against root's layout parameters but not
    // added to root.
    return (ItemContactBinding)ViewDataBinding.<ItemContactBinding>inflateInternal(inflater, com.solvarex.R.layout.item_contact, root, attachToRoot, component);
  }

  public static ItemContactBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemContactBinding inflate(LayoutInflater inflater, Object component) {
    // Passes a null parent, so the returned root has no parent layout parameters and the caller
    // must attach it.
    return (ItemContactBinding)ViewDataBinding.<ItemContactBinding>inflateInternal(inflater, com.solvarex.R.layout.item_contact, null, false, component);
  }

  public static ItemContactBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemContactBinding bind(View view, Object component) {
    // Resolved through the mapper, which throws unless the view's tag is exactly
    // layout/item_contact_0.
    return (ItemContactBinding)bind(component, view, com.solvarex.R.layout.item_contact);
  }
}
