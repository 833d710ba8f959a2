/*
 * Star cell provider that matches the first one in weight and drawables but inflates my_rating2,
 * so only that layout's look differs.
 */
package com.zero.myapplication.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvalix.xlhratingbar.IRatingView;
import com.zero.myapplication.R;

public class MyRatingView3 implements IRatingView {
    /**
     * setCurrentState looks up the star in this field, which needs getRatingView to have set it
     * first.
     */
    ViewGroup mViewGroup;

    @Override
    public void setCurrentState(int state, int position, int starNums) {
        // my_rating2 must hold an ImageView with the id iv_star, or this lookup and cast cannot
        // succeed.
        ImageView iv = (ImageView) mViewGroup.findViewById(R.id.iv_star);
        // 2: full star, 1: half star, 0: empty star
        switch (state) {
            case 2:
                iv.setImageResource(R.drawable.icon_eva_star);
                break;
            case 1:
                iv.setImageResource(R.drawable.icon_half_star);
                break;
            case 0:
                iv.setImageResource(R.drawable.icon_star_gray);
                break;
        }
    }

    @Override
    public ViewGroup getRatingView(Context context, int position, int starNums) {
        // With a null parent the cell comes back unattached and with no layout params, hence the
        // params set below.
        mViewGroup = (ViewGroup) View.inflate(context, R.layout.my_rating2, null);
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        mViewGroup.setLayoutParams(lp);
        return mViewGroup;
    }
}
