/*
 * Saves the activity's onTerm string into a Bundle and reads it back, keys prefixed with this
 * class name by the helper; save runs the parent injector first, restore runs it last.
 */
package com.zero.myapplication.ui.teacher;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MasterTaskActivity$$Icepick<T extends com.zero.myapplication.ui.teacher.MasterTaskActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.zero.myapplication.ui.teacher.MasterTaskActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means no saved state, so the field is left unchanged.
    if (state == null) {
      return;
    }
    target.onTerm = H.getString(state, "onTerm");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "onTerm", target.onTerm);
  }
}
