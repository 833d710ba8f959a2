/*
 * Saves and restores AliClassPlayActivity's instance state with Icepick. save lets the superclass
 * write first, then puts each field under a key equal to its field name. restore reads the same
 * keys back and then lets the superclass restore. The three bean fields go through the custom
 * bundlers registered in BUNDLERS under the same key strings; ints, strings, booleans and longs
 * use the Helper's typed calls. A key renamed in one place must be renamed in save, restore and
 * BUNDLERS together.
 */
package com.zero.myapplication.ui.aliplay;

import android.os.Bundle;

import com.zero.myapplication.bean.ClassPlayBean;
import com.zero.myapplication.bean.bundle.ClassPlayBeanCourseInfoBeanBundle;
import com.zero.myapplication.bean.bundle.ClassPlayResourceListBunle;
import com.zero.myapplication.bean.bundle.TaskTypeVideoBundler;
import com.zero.myapplication.bean.taskbean.TaskTypeVideoBean;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class AliClassPlayActivity$$Icepick<T extends com.zero.myapplication.ui.aliplay.AliClassPlayActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H;
  static {
    BUNDLERS.put("taskTypeVideoBean", new TaskTypeVideoBundler());
    BUNDLERS.put("courseInfoBean", new ClassPlayBeanCourseInfoBeanBundle());
    BUNDLERS.put("onResourceBean", new ClassPlayResourceListBunle());
    // The Helper gets the class name and the bundler map; getWithBundler and putWithBundler find
    // each bundler by key.
    H = new Injector.Helper("com.zero.myapplication.ui.aliplay.AliClassPlayActivity$$Icepick.", BUNDLERS);
  }

  @Override public void restore(T target, Bundle state) {
    // A null bundle, as on a fresh launch, leaves every field at its initial value.
    if (state == null) {
      return;
    }
    target.taskTypeVideoBean = (TaskTypeVideoBean) H.getWithBundler(state, "taskTypeVideoBean");
    target.courseInfoBean = (ClassPlayBean.CourseInfoBean) H.getWithBundler(state, "courseInfoBean");
    target.onResourceBean = (ClassPlayBean.CourseInfoBean.ResourceListBean) H.getWithBundler(state, "onResourceBean");
    target.mType = H.getInt(state, "mType");
    target.ID = H.getString(state, "ID");
    target.isunder = H.getBoolean(state, "isunder");
    target.task_id = H.getString(state, "task_id");
    target.mCurrentBrightValue = H.getInt(state, "mCurrentBrightValue");
    target.time = H.getLong(state, "time");
    target.ROLE = H.getInt(state, "ROLE");
    // Superclass state is restored after this class's fields, the reverse of save, which writes
    // the superclass first.
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "taskTypeVideoBean", target.taskTypeVideoBean);
    H.putWithBundler(state, "courseInfoBean", target.courseInfoBean);
    H.putWithBundler(state, "onResourceBean", target.onResourceBean);
    H.putInt(state, "mType", target.mType);
    H.putString(state, "ID", target.ID);
    H.putBoolean(state, "isunder", target.isunder);
    H.putString(state, "task_id", target.task_id);
    H.putInt(state, "mCurrentBrightValue", target.mCurrentBrightValue);
    H.putLong(state, "time", target.time);
    H.putInt(state, "ROLE", target.ROLE);
  }
}
