/*
 * Supplies a guide-overlay component to the guideview library. getView inflates the bottom guide
 * layout and fills in the message and button texts given to the constructor. The other methods
 * return fixed placement codes and zero offsets.
 */
package com.zero.myapplication.ui.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.binioter.guideview.Component;
import com.zero.myapplication.R;

public class ComponentBottom implements Component {
    public static final String UNDER = "UNDER";
    private String mInfoMsg;
    private String mButtonStr;



    /**
     * These view references are set on each getView call and stay null until the library first
     * asks for the view.
     */
    private TextView tv_info;
    private TextView tv_button;
    private ImageView iv_arrows;
    private String type;
    public ComponentBottom(String infoMsg, String buttonStr,String mType){
        this.mInfoMsg = infoMsg;
        this.mButtonStr = buttonStr;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.layout_guide_view_bottom,null);
        tv_info = (TextView) ll.findViewById(R.id.tv_info);
        tv_button = (TextView) ll.findViewById(R.id.tv_button);
        iv_arrows = (ImageView) ll.findViewById(R.id.iv_arrows);
        tv_info.setText(mInfoMsg);
        tv_button.setText(mButtonStr);
        return ll;
    }

    @Override
    public int getAnchor() {
        // Fixed anchor code passed to the guide library; it is the same for every instance, as is
        // the fit code below.
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 32;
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
