/*
 * Lets Icepick save a TaskTypeVideoBean, which implements Serializable, into a Bundle and cast it
 * back on restore under the same key.
 */
package com.zero.myapplication.bean.bundle;

import android.os.Bundle;

import com.zero.myapplication.bean.taskbean.TaskTypeVideoBean;

import icepick.Bundler;

public class TaskTypeVideoBundler implements Bundler<TaskTypeVideoBean> {
    @Override
    public void put(String key, TaskTypeVideoBean value, Bundle bundle) {
        bundle.putSerializable(key,value);
    }

    @Override
    public TaskTypeVideoBean get(String key, Bundle bundle) {
        return (TaskTypeVideoBean) bundle.getSerializable(key);
    }
}
