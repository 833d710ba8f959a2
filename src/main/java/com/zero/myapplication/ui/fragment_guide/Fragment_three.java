/*
 * Guide page showing layout_page_three with its picture set to 85% of the current screen width; it
 * loads no data and sets no listeners.
 */
package com.zero.myapplication.ui.fragment_guide;

import android.view.View;
import android.widget.ImageView;

import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.util.ScreenUtil;

public class Fragment_three extends BaseFragment {
    private ImageView iv_photo;

    @Override
    protected int getLayout() {
        return R.layout.layout_page_three;
    }

    @Override
    protected void initUI(View view) {
        iv_photo = view.findViewById(R.id.iv_photo);
        double width = ScreenUtil.getCurrentScreenWidth() * 0.85;
        // Only the width changes, so the height stays as the layout gives it; a 1440-pixel screen
        // gives 1224.
        iv_photo.getLayoutParams().width = (int) width;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void setError(String msg, int errorType) {

    }
}
