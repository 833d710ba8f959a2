/*
 * Supplies star cells to the rating bar library through IRatingView: each getRatingView call
 * inflates my_rating1 with weight 1 and keeps it, and setCurrentState then swaps the star drawable
 * in that kept cell.
 */
package com.zero.myapplication.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvalix.xlhratingbar.IRatingView;
import com.zero.myapplication.R;

public class MyRatingView1 implements IRatingView {
    /**
     * Holds only the most recently inflated cell; setCurrentState reads from it, so getRatingView
     * must have run first.
     */
    ViewGroup mViewGroup;

    @Override
    public void setCurrentState(int state, int position, int starNums) {
        ImageView imageView = (ImageView) mViewGroup.findViewById(R.id.iv_star);
        // 2: full star, 1: half star, 0: empty star
        switch (state) {
            case 2:
                imageView.setImageResource(R.drawable.icon_eva_star);
                break;
            case 1:
                imageView.setImageResource(R.drawable.icon_half_star);
                break;
            case 0:
                imageView.setImageResource(R.drawable.icon_star_gray);
                break;
        }
    }

    @Override
    public ViewGroup getRatingView(Context context, int position, int starNums) {
        mViewGroup = (ViewGroup) View.inflate(context, R.layout.my_rating1, null);
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 on every cell lets a horizontal LinearLayout share its spare width evenly
        // between the stars.
        lp.weight = 1;
        mViewGroup.setLayoutParams(lp);
        return mViewGroup;
    }
}
