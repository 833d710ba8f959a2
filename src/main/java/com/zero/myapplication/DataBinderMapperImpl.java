/*
 * Resolves this module's data binding classes from layout ids and root view tags. getDataBinder
 * maps a layout resource id to a small local constant through INTERNAL_LAYOUT_ID_LOOKUP. It then
 * checks that the root view's tag is the expected "layout/<name>_0" string and builds the matching
 * binding. getLayoutId goes from tag to layout id, and convertBrIdToString turns variable ids back
 * into names. collectDependencies adds the library mappers this module relies on.
 */
package com.zero.myapplication;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zero.myapplication.databinding.ItemAreaBindingImpl;
import com.zero.myapplication.databinding.LayoutBottomSheetDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }

  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // SparseIntArray.get returns 0 for keys it lacks, so the local constants start at 1 and any id
    // not from this module falls through to null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root view without a tag is a hard error, not a non-match.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMAREA: {
          // Each layout accepts only its own tag; a known layout with a different tag throws
          // instead of returning null.
          if ("layout/item_area_0".equals(tag)) {
            return new ItemAreaBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_area is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBOTTOMSHEETDIALOG: {
          if ("layout/layout_bottom_sheet_dialog_0".equals(tag)) {
            return new LayoutBottomSheetDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_bottom_sheet_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  private static final int LAYOUT_ITEMAREA = 1;

  private static final int LAYOUT_LAYOUTBOTTOMSHEETDIALOG = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zero.myapplication.R.layout.item_area, LAYOUT_ITEMAREA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zero.myapplication.R.layout.layout_bottom_sheet_dialog, LAYOUT_LAYOUTBOTTOMSHEETDIALOG);
  }

  /**
   * Multi-root variant: null or empty input gives null, and for known layouts only the first
   * view's tag is checked; no case builds a binding, so every path ends in null or an exception.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Returns 0 for a null or unknown tag; for example "layout/item_area_0" yields
   * R.layout.item_area.
   */
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Keys mirror the BR constants, so convertBrIdToString(1) returns "model" and an unknown id
   * returns null.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "model");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/item_area_0", com.zero.myapplication.R.layout.item_area);
      sKeys.put("layout/layout_bottom_sheet_dialog_0", com.zero.myapplication.R.layout.layout_bottom_sheet_dialog);
    }
  }

  public String convertBrIdToString(int id) {
    return InnerBrLookup.sKeys.get(id);
  }

  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.donkingliang.groupedadapter.DataBinderMapperImpl());
    return result;
  }
}
