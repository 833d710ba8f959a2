/*
 * Saves and restores the eight @State fields of TaskCompleteActivity in an Android Bundle, using
 * each field's name as the key through the shared Injector.Helper. On save, the superclass state
 * is written first and then each field. On restore, a null Bundle returns at once; otherwise the
 * fields are read before the superclass state is restored.
 */
package com.zero.myapplication.ui.broker;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TaskCompleteActivity$$Icepick<T extends com.zero.myapplication.ui.broker.TaskCompleteActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.zero.myapplication.ui.broker.TaskCompleteActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no Bundle the target keeps its current field values, such as oldState's initial -1 and
    // needshow's false.
    if (state == null) {
      return;
    }
    target.mType = H.getInt(state, "mType");
    target.task_id = H.getString(state, "task_id");
    target.Trainee_uid = H.getString(state, "Trainee_uid");
    target.UID = H.getString(state, "UID");
    target.term_id = H.getString(state, "term_id");
    target.ROLE = H.getInt(state, "ROLE");
    target.needshow = H.getBoolean(state, "needshow");
    target.oldState = H.getInt(state, "oldState");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "mType", target.mType);
    H.putString(state, "task_id", target.task_id);
    H.putString(state, "Trainee_uid", target.Trainee_uid);
    H.putString(state, "UID", target.UID);
    H.putString(state, "term_id", target.term_id);
    H.putInt(state, "ROLE", target.ROLE);
    H.putBoolean(state, "needshow", target.needshow);
    H.putInt(state, "oldState", target.oldState);
  }
}
