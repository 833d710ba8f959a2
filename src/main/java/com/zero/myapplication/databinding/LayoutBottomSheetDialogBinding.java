/*
 * Gives typed access to the views of layout_bottom_sheet_dialog: a close ImageView, a LinearLayout
 * holding the tabs, a TabLayout of titles and a RecyclerView. The binding declares no variables,
 * so it only hands out these references; callers attach their own listeners and adapters. The
 * inflate and bind overloads fill in DataBindingUtil's default component and hand the work to
 * ViewDataBinding by layout id.
 */
package com.zero.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zero.myapplication.R;

public abstract class LayoutBottomSheetDialogBinding extends ViewDataBinding {
  /**
   * Each view field is final and set once in the constructor, so it keeps referring to the view of
   * the layout this binding was made from.
   */
  public final ImageView ivClose;

  public final LinearLayout layTab;

  public final RecyclerView rv;

  public final TabLayout tlTitle;

  protected LayoutBottomSheetDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivClose, LinearLayout layTab, RecyclerView rv,
      TabLayout tlTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.layTab = layTab;
    this.rv = rv;
    this.tlTitle = tlTitle;
  }

  public static LayoutBottomSheetDialogBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true, the inflated tree is added to root; with false, root is used only
    // for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBottomSheetDialogBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<LayoutBottomSheetDialogBinding>inflateInternal(inflater, R.layout.layout_bottom_sheet_dialog, root, attachToRoot, component);
  }

  public static LayoutBottomSheetDialogBinding inflate(LayoutInflater inflater) {
    // No parent is passed, so the returned tree is detached and the caller has to add it to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBottomSheetDialogBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<LayoutBottomSheetDialogBinding>inflateInternal(inflater, R.layout.layout_bottom_sheet_dialog, null, false, component);
  }

  public static LayoutBottomSheetDialogBinding bind(View view) {
    // Looks up the binding for a view already inflated from this layout, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBottomSheetDialogBinding bind(View view, Object component) {
    return (LayoutBottomSheetDialogBinding)bind(component, view, R.layout.layout_bottom_sheet_dialog);
  }
}
