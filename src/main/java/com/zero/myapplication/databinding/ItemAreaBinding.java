/*
 * Binds the item_area layout to an AreaBean held in the bindable model field. The inflate and bind
 * overloads without a component pass DataBindingUtil's default component on to the overloads that
 * take one. Those resolve the layout by its id through ViewDataBinding, and the subclass supplies
 * setModel, which stores the bean and schedules a rebind.
 */
package com.zero.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zero.myapplication.R;
import com.zero.myapplication.ui.area.AreaBean;

public abstract class ItemAreaBinding extends ViewDataBinding {
  /**
   * Read by getModel and by the subclass while binding; it is bindable so that a change can be
   * announced under its property id.
   */
  @Bindable
  protected AreaBean mModel;

  protected ItemAreaBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setModel(AreaBean Model);

  public AreaBean getModel() {
    return mModel;
  }

  public static ItemAreaBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAreaBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is
    // returned unattached.
    return ViewDataBinding.<ItemAreaBinding>inflateInternal(inflater, R.layout.item_area, root, attachToRoot, component);
  }

  public static ItemAreaBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAreaBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<ItemAreaBinding>inflateInternal(inflater, R.layout.item_area, null, false, component);
  }

  public static ItemAreaBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAreaBinding bind(View view, Object component) {
    // Looks up the binding by the item_area layout id and casts it to this type.
    return (ItemAreaBinding)bind(component, view, R.layout.item_area);
  }
}
