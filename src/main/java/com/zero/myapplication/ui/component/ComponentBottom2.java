/*
 * Supplies a guide-overlay component for the guideview library that uses the bottom guide layout
 * and can put the arrow at either side. getView inflates the layout, sets the message and button
 * texts, and uses the stored type to align the arrow and choose its drawable. The fixed anchor,
 * fit code and zero offsets are returned on request.
 */
package com.zero.myapplication.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.binioter.guideview.Component;
import com.zero.myapplication.R;

public class ComponentBottom2 implements Component {
    public static final String UNDER = "UNDER";
    public static final String RIGHT = "RIGHT";
    public static final String LEFT = "LEFT";
    private String mInfoMsg;
    private String mButtonStr;
    private TextView tv_info;
    private TextView tv_button;
    private String type;
    private ImageView iv_arrows;
    private Context mContext;
    private boolean isBig;

    /**
     * The four-argument form sets isBig to true; the five-argument form takes it from the caller.
     */
    public ComponentBottom2(Context context,String infoMsg, String buttonStr,String mType){
        this.mInfoMsg = infoMsg;
        this.mButtonStr = buttonStr;
        this.type = mType;
        mContext = context;
        isBig = true;
    }
    public ComponentBottom2(Context context,String infoMsg, String buttonStr,String mType,boolean isBig){
        this.mInfoMsg = infoMsg;
        this.mButtonStr = buttonStr;
        mContext = context;
        this.type = mType;
        this.isBig = isBig;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.layout_guide_view_bottom,null);
        tv_info = (TextView) ll.findViewById(R.id.tv_info);
        tv_button = (TextView) ll.findViewById(R.id.tv_button);
        iv_arrows = (ImageView) ll.findViewById(R.id.iv_arrows);
        tv_info.setText(mInfoMsg);
        tv_button.setText(mButtonStr);

        // The cast needs the arrow's parent in the layout to be a RelativeLayout, or a
        // ClassCastException is thrown here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_arrows.getLayoutParams();
        // A switch on a null String throws NullPointerException, so type must not be null. UNDER,
        // or any value other than LEFT and RIGHT, leaves the arrow's position and image as the
        // layout defines them.
        switch (type) {
            case LEFT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // LEFT pairs with icon_arrows and RIGHT with icon_arrows_right. ComponentTop uses
                // the reverse pairing.
                iv_arrows.setImageDrawable(mContext.getDrawable(R.drawable.icon_arrows));
                break;
            case RIGHT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                iv_arrows.setImageDrawable(mContext.getDrawable(R.drawable.icon_arrows_right));
                break;
            default:
                break;
        }
        return ll;
    }

    @Override
    public int getFitPosition() {
        // Both branches yield 48, so isBig has no effect on the result.
        if(isBig)
            return 48;
        else
            return 48;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
