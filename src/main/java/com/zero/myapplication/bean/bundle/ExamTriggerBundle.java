/*
 * Lets Icepick save an ExamTriggerBean.ExamTrigger into a Bundle as a Serializable, then on
 * restore read the same key and cast it back.
 */
package com.zero.myapplication.bean.bundle;

import android.os.Bundle;

import com.zero.myapplication.bean.ExamTriggerBean;

import icepick.Bundler;

public class ExamTriggerBundle implements Bundler<ExamTriggerBean.ExamTrigger> {
    @Override
    public void put(String key, ExamTriggerBean.ExamTrigger value, Bundle bundle) {
        bundle.putSerializable(key,value);
    }

    @Override
    public ExamTriggerBean.ExamTrigger get(String key, Bundle bundle) {
        return (ExamTriggerBean.ExamTrigger) bundle.getSerializable(key);
    }
}
