/*
 * Same empty-state block as the larger variant, but inflated from layout_none_small and without
 * resizing the image, so the image size comes from that layout alone.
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

public class LayoutNoneSmall extends LinearLayout{
	private ImageView iv_none;
	private TextView tv_none;
	private LinearLayout lay_all;
	public LayoutNoneSmall(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context cxt) {
		LayoutInflater.from(cxt).inflate(R.layout.layout_none_small, this);
		// These lookups find the children only because the inflate call above attached them to
		// this view.
		lay_all = (LinearLayout) findViewById(R.id.lay_none);
		iv_none = (ImageView) findViewById(R.id.iv_none);
		tv_none = (TextView) findViewById(R.id.tv_none);
	}

	public void setNone(int image, String words, boolean isGone){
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
		
		// isGone hides the whole container, text and image together, whatever the image branch
		// chose.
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
