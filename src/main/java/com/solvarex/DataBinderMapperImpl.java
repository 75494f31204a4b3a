/*
 * Lets the data binding library build the right binding for a view inflated from one of nine app
 * layouts. getDataBinder turns the layout resource id into a small local code, checks that the
 * root view's tag equals the expected layout tag string, and then constructs the matching binding
 * class. getLayoutId goes the other way, from a tag string back to a resource id, and
 * convertBrIdToString turns BR variable ids into names. collectDependencies adds the base adapters
 * mapper, so the library also has its bindings to consult.
 */
package com.solvarex;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solvarex.databinding.CarousalDialogBindingImpl;
import com.solvarex.databinding.ItemContactBindingImpl;
import com.solvarex.databinding.ItemInsectionBindingImpl;
import com.solvarex.databinding.ItemJobdetailBindingImpl;
import com.solvarex.databinding.ItemJobtypeBindingImpl;
import com.solvarex.databinding.ItemPhoneBindingImpl;
import com.solvarex.databinding.ItemPhotosBindingImpl;
import com.solvarex.databinding.ItemSectionBindingImpl;
import com.solvarex.databinding.ItemSelectpropertyBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each LAYOUT_ constant is a local code starting at 1, because 0 is the value the lookup table
 * returns for a layout it does not hold.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_CAROUSALDIALOG = 1;

  private static final int LAYOUT_ITEMCONTACT = 2;

  private static final int LAYOUT_ITEMINSECTION = 3;

  private static final int LAYOUT_ITEMJOBDETAIL = 4;

  private static final int LAYOUT_ITEMJOBTYPE = 5;

  private static final int LAYOUT_ITEMPHONE = 6;

  private static final int LAYOUT_ITEMPHOTOS = 7;

  private static final int LAYOUT_ITEMSECTION = 8;

  private static final int LAYOUT_ITEMSELECTPROPERTY = 9;

  /**
   * Maps a resource id to its local code; SparseIntArray.get returns 0 for an absent key, which
   * getDataBinder reads as "not one of these layouts".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    // These nine entries must match the switch cases in getDataBinder and the tag table in
    // InnerLayoutIdLookup when a layout is added or removed.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solvarex.R.layout.carousal_dialog, LAYOUT_CAROUSALDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solvarex.R.layout.item_contact, LAYOUT_ITEMCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solvarex.R.layout.item_insection, LAYOUT_ITEMINSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solvarex.R.layout.item_jobdetail, LAYOUT_ITEMJOBDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solvarex.R.layout.item_jobtype, LAYOUT_ITEMJOBTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solvarex.R.layout.item_phone, LAYOUT_ITEMPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solvarex.R.layout.item_photos, LAYOUT_ITEMPHOTOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solvarex.R.layout.item_section, LAYOUT_ITEMSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solvarex.R.layout.item_selectproperty, LAYOUT_ITEMSELECTPROPERTY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mComponent, View view, int layoutId) {
    // A layout id that is not in the table gives 0, skips the whole block and ends in the null
    // return below.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A bound layout's root carries a tag string such as layout/item_contact_0; a known layout
      // whose root has no tag cannot be matched, so this is a hard failure rather than a null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CAROUSALDIALOG: {
          // The tag must match exactly; a root inflated for this id but tagged with another string
          // throws rather than binding the wrong class.
          if ("layout/carousal_dialog_0".equals(tag)) {
            return new CarousalDialogBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for carousal_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTACT: {
          if ("layout/item_contact_0".equals(tag)) {
            return new ItemContactBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINSECTION: {
          if ("layout/item_insection_0".equals(tag)) {
            return new ItemInsectionBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_insection is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMJOBDETAIL: {
          if ("layout/item_jobdetail_0".equals(tag)) {
            return new ItemJobdetailBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_jobdetail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMJOBTYPE: {
          if ("layout/item_jobtype_0".equals(tag)) {
            return new ItemJobtypeBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_jobtype is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPHONE: {
          if ("layout/item_phone_0".equals(tag)) {
            return new ItemPhoneBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPHOTOS: {
          if ("layout/item_photos_0".equals(tag)) {
            return new ItemPhotosBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_photos is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSECTION: {
          if ("layout/item_section_0".equals(tag)) {
            return new ItemSectionBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_section is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSELECTPROPERTY: {
          if ("layout/item_selectproperty_0".equals(tag)) {
            return new ItemSelectpropertyBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_selectproperty is invalid. Received: " + tag);
        }
      }
    }
    // Reached when layoutId is not in the lookup table.
    return null;
  }

  /**
   * Multi-root variant: a null or empty array gives null, and for a known layout only the first
   * view's tag is checked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The switch has no cases here, so every path returns null; the only effect is the exception
      // when a known layout's first view has no tag.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Unknown tags also give 0; for example, "layout/item_phone_1" is not a key, so the lookup is
    // null and 0 is returned.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key, so any id other than 0 or 1 yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper is listed so that the library also checks its layouts and ids
    // alongside these.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class; by Java's class initialization rules its table is built only the first
   * time convertBrIdToString reads it.
   */
  private static class InnerBrLookup {
    /**
     * Reverse of BR, sized for its two ids: 0 gives "_all" and 1 gives "data".
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
    }
  }

  /**
   * Also a lazily initialized holder, built on the first getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys follow the layout/<name>_0 form that getDataBinder compares against, so both tables
     * must change together.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/carousal_dialog_0", com.solvarex.R.layout.carousal_dialog);
      sKeys.put("layout/item_contact_0", com.solvarex.R.layout.item_contact);
      sKeys.put("layout/item_insection_0", com.solvarex.R.layout.item_insection);
      sKeys.put("layout/item_jobdetail_0", com.solvarex.R.layout.item_jobdetail);
      sKeys.put("layout/item_jobtype_0", com.solvarex.R.layout.item_jobtype);
      sKeys.put("layout/item_phone_0", com.solvarex.R.layout.item_phone);
      sKeys.put("layout/item_photos_0", com.solvarex.R.layout.item_photos);
      sKeys.put("layout/item_section_0", com.solvarex.R.layout.item_section);
      sKeys.put("layout/item_selectproperty_0", com.solvarex.R.layout.item_selectproperty);
    }
  }
}
