/*
 * Lets Icepick save a FormTypeFloorBean.UserAnswerBean.ImgKeyBean into a Bundle as a Serializable
 * and cast it back when the state is restored under the same key.
 */
package com.zero.myapplication.bean.bundle;

import android.os.Bundle;

import com.zero.myapplication.bean.FormTypeFloorBean;

import icepick.Bundler;

public class ImgKeyBundle implements Bundler<FormTypeFloorBean.UserAnswerBean.ImgKeyBean> {
    @Override
    public void put(String key, FormTypeFloorBean.UserAnswerBean.ImgKeyBean value, Bundle bundle) {
        bundle.putSerializable(key,value);
    }

    @Override
    public FormTypeFloorBean.UserAnswerBean.ImgKeyBean get(String key, Bundle bundle) {
        return (FormTypeFloorBean.UserAnswerBean.ImgKeyBean) bundle.getSerializable(key);
    }
}
