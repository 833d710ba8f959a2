/*
 * Copies the fragment's onID to and from a saved-state Bundle under the key onID, so the selected
 * category survives recreation; restore returns at once on a null Bundle and leaves onID as it
 * was.
 */
package com.zero.myapplication.ui.mine.myclass;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MyClassFragment$$Icepick<T extends MyClassFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.zero.myapplication.ui.mine.myclass.MyClassFragment$$Icepick.", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    if (state == null) return;
    target.onID = H.getString(state, "onID");
    super.restore(target, state);
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "onID", target.onID);
  }
}
