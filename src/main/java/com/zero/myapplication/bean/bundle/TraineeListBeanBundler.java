/*
 * Lets Icepick save and restore a TraineeListBean in an Android Bundle by Java serialization,
 * writing and reading it under the same key.
 */
package com.zero.myapplication.bean.bundle;

import android.os.Bundle;

import com.zero.myapplication.bean.TraineeListBean;

import icepick.Bundler;

public class TraineeListBeanBundler implements Bundler<TraineeListBean> {

    @Override
    public void put(String s, TraineeListBean traineeListBean, Bundle bundle) {
        bundle.putSerializable(s, traineeListBean);
    }

    @Override
    public TraineeListBean get(String s, Bundle bundle) {
        // A key with no stored value gives null.
        return (TraineeListBean) bundle.getSerializable(s);
    }
}
