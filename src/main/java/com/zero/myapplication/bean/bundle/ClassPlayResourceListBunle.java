/*
 * Lets Icepick save a ClassPlayBean.CourseInfoBean.ResourceListBean into a Bundle as a
 * Serializable and cast it back on restore.
 */
package com.zero.myapplication.bean.bundle;

import android.os.Bundle;

import com.zero.myapplication.bean.ClassPlayBean;

import icepick.Bundler;

public class ClassPlayResourceListBunle implements Bundler<ClassPlayBean.CourseInfoBean.ResourceListBean> {
    @Override
    public void put(String key, ClassPlayBean.CourseInfoBean.ResourceListBean value, Bundle bundle) {
        bundle.putSerializable(key,value);
    }

    @Override
    public ClassPlayBean.CourseInfoBean.ResourceListBean get(String key, Bundle bundle) {
        // A missing key gives null, and another type stored under key throws ClassCastException.
        return (ClassPlayBean.CourseInfoBean.ResourceListBean) bundle.getSerializable(key);
    }
}
