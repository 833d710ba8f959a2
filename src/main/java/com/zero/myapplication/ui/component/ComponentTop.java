/*
 * Supplies a guide-overlay component for the guideview library that uses the top guide layout. Its
 * anchor code is 2, where the bottom components use 4. getView inflates the layout, sets the
 * message and button texts, and aligns the arrow left or right according to the stored type.
 * Alignment and the arrow image are set only for LEFT and RIGHT.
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

public class ComponentTop implements Component {
    public static final String UNDER = "UNDER";
    public static final String RIGHT = "RIGHT";
    public static final String LEFT = "LEFT";
    private String mInfoMsg;
    private String mButtonStr;
    private TextView tv_info;
    private TextView tv_button;
    private Context mContext;
    private String type;
    private boolean isBig;
    private ImageView iv_arrows;
    /**
     * The four-argument form sets isBig to true; the five-argument form takes it from the caller.
     */
    public ComponentTop(Context context,String infoMsg, String buttonStr,String mType){
        this.mInfoMsg = infoMsg;
        this.mButtonStr = buttonStr;
        this.type = mType;
        mContext = context;
        isBig = true;
    }
    public ComponentTop(Context context,String infoMsg, String buttonStr,String mType,boolean isBig){
        this.mInfoMsg = infoMsg;
        this.mButtonStr = buttonStr;
        this.type = mType;
        mContext = context;
        this.isBig = isBig;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.layout_guide_view_top,null);
        tv_info = (TextView) ll.findViewById(R.id.tv_info);
        tv_button = (TextView) ll.findViewById(R.id.tv_button);
        iv_arrows = (ImageView) ll.findViewById(R.id.iv_arrows);
        tv_info.setText(mInfoMsg);
        tv_button.setText(mButtonStr);
        // The arrow's parent in the top layout must be a RelativeLayout for this cast to succeed.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_arrows.getLayoutParams();

        // A null type throws NullPointerException at this switch. UNDER and any other value fall
        // to default and leave the arrow as laid out.
        switch (type) {
            case LEFT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // The pairing is the reverse of ComponentBottom2: LEFT shows icon_arrows_right and
                // RIGHT shows icon_arrows.
                iv_arrows.setImageDrawable(mContext.getDrawable(R.drawable.icon_arrows_right));
                break;
            case RIGHT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                iv_arrows.setImageDrawable(mContext.getDrawable(R.drawable.icon_arrows));
                break;
            default:
                break;
        }
        return ll;
    }

    @Override
    public int getFitPosition() {
        // Both branches return 48, so the result does not depend on isBig.
        if(isBig)
            return 48;
        else
            return 48;
    }

    @Override
    public int getAnchor() {
        return 2;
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
