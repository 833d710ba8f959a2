/*
 * Last guide page: it sizes the picture to 85% of the screen width and, when the start text is
 * tapped, calls start on the SplashActivity that hosts it.
 */
package com.zero.myapplication.ui.fragment_guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zero.myapplication.R;
import com.zero.myapplication.ui.SplashActivity;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.util.ScreenUtil;

public class Fragment_four extends BaseFragment {
    private ImageView iv_photo;
    private TextView tv_start;
    private SplashActivity mActivity;

    @Override
    protected int getLayout() {
        return R.layout.layout_page_four;
    }

    @Override
    protected void initUI(View view) {
        // The cast requires a SplashActivity host; any other host throws ClassCastException here.
        mActivity = (SplashActivity) activity;
        iv_photo = view.findViewById(R.id.iv_photo);
        // 85% of the screen width, truncated to int: a 1080-pixel screen gives 918.
        double width = ScreenUtil.getCurrentScreenWidth() * 0.85;
        iv_photo.getLayoutParams().width = (int) width;
        tv_start = view.findViewById(R.id.tv_start);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.start();
            }
        });
    }

    @Override
    protected void setError(String msg, int errorType) {

    }
}
