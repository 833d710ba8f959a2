/*
 * Saves the five String fields task_id, UID, term_id, ip and trainee_uid of a PastTaskActivity
 * into a Bundle and restores them, each under its own field name, through an Icepick
 * Injector.Helper.
 */
package com.zero.myapplication.ui.broker;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PastTaskActivity$$Icepick<T extends PastTaskActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.zero.myapplication.ui.broker.PastTaskActivity$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // A null bundle leaves the fields untouched; the parent injector runs after the fields here
    // but before them in save.
    if (state == null) return;
    target.task_id = H.getString(state, "task_id");
    target.UID = H.getString(state, "UID");
    target.term_id = H.getString(state, "term_id");
    target.ip = H.getString(state, "ip");
    target.trainee_uid = H.getString(state, "trainee_uid");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "task_id", target.task_id);
    H.putString(state, "UID", target.UID);
    H.putString(state, "term_id", target.term_id);
    H.putString(state, "ip", target.ip);
    H.putString(state, "trainee_uid", target.trainee_uid);
  }
}
