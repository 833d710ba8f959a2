/*
 * Lets Icepick store a BannerBean in a Bundle as a Serializable under the given key and cast it
 * back on restore.
 */
package com.zero.myapplication.bean.bundle;

import android.os.Bundle;

import com.zero.myapplication.bean.BannerBean;

import icepick.Bundler;

public class BannerBundle implements Bundler<BannerBean> {
    @Override
    public void put(String key, BannerBean value, Bundle bundle) {
        bundle.putSerializable(key,value);
    }

    @Override
    public BannerBean get(String key, Bundle bundle) {
        return (BannerBean) bundle.getSerializable(key);
    }
}
