/*
 * Displays one image, loaded through GlideEngine into a PhotoView from the PICURL extra, under a
 * fixed title bar. initData uses the view found in initUI, so initUI must run first.
 */
package com.zero.myapplication.ui.photo;

import android.content.Intent;

import com.github.chrisbanes.photoview.PhotoView;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.GlideEngine;

public class ShowOnePicActivity extends MyBaseActivity {

    private PhotoView iv_big_photo = null;

    @Override
    public int getLayout() {
        return R.layout.activity_show_one_pic;
    }

    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_normal, "查看图片", "");
        iv_big_photo = findViewById(R.id.tiv_pic);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // There is no fallback when PICURL is absent; the value is passed to GlideEngine as it is.
        String s = intent.getStringExtra("PICURL");
        GlideEngine.loadImage(iv_big_photo, s);
    }

    @Override
    public void getConnect() {


    }

    @Override
    public void setError(String msg) {

    }

    @Override
    public void initListener() {

    }
}
