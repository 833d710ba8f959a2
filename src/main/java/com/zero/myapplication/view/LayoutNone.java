/*
 * Shows an empty-state block, an optional image over a line of text, by inflating layout_none into
 * this LinearLayout; the constructor finds the views once, and setNone later fills them and shows
 * or hides the block.
 */
package com.zero.myapplication.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zero.myapplication.R;
import com.zero.myapplication.util.ScreenUtil;

public class LayoutNone extends LinearLayout{
	private ImageView iv_none;
	private TextView tv_none;
	private LinearLayout lay_all;
	public LayoutNone(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context cxt) {
		LayoutInflater.from(cxt).inflate(R.layout.layout_none, this);
		lay_all = (LinearLayout) findViewById(R.id.lay_none);
		iv_none = (ImageView) findViewById(R.id.iv_none);
		tv_none = (TextView) findViewById(R.id.tv_none);
		// Image height is an eighth of the reported screen height, using integer division: a
		// height of 1920 gives 240.
		int height=ScreenUtil.getCurrentScreenHeight()/8;
		iv_none.getLayoutParams().height=height;
	}

	public void setNone(int image, String words, boolean isGone){
		// Resource id 0 means no image, so the image view is removed from the layout instead of
		// being given a drawable.
		if(image == 0)
		{
			iv_none.setVisibility(View.GONE);
		}
		else
		{
			iv_none.setImageResource(image);
			iv_none.setVisibility(View.VISIBLE);
		}
		
		tv_none.setText(words);
		
		if(isGone)
		{
			lay_all.setVisibility(View.GONE);
		}
		else
		{
			lay_all.setVisibility(View.VISIBLE);
		}
		
	}
}
