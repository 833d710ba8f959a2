/*
 * Lets Icepick keep a ClassPlayBean.CourseInfoBean in a Bundle as a Serializable under the given
 * key.
 */
package com.zero.myapplication.bean.bundle;

import android.os.Bundle;

import com.zero.myapplication.bean.ClassPlayBean;

import icepick.Bundler;

public class ClassPlayBeanCourseInfoBeanBundle implements Bundler<ClassPlayBean.CourseInfoBean> {
    @Override
    public void put(String key, ClassPlayBean.CourseInfoBean value, Bundle bundle) {
        bundle.putSerializable(key,value);
    }

    @Override
    public ClassPlayBean.CourseInfoBean get(String key, Bundle bundle) {
        // Uses the untyped get and then casts; a missing key yields null.
        return (ClassPlayBean.CourseInfoBean) bundle.get(key);
    }
}
