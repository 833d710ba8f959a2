/*
 * Wraps a three-place ranking layout for second, first and third place. The constructor looks up
 * every view once from a single root view. The chainable setIv…, set…_txt, set…_lbl and
 * set…Percent methods then load a portrait or write text into those views, and return the same
 * instance so a caller can fill the whole podium in one expression. Plain getters hand out the
 * views themselves. The void setters only swap the stored reference, so later chained calls write
 * into whatever view was stored last.
 */
package com.zero.myapplication.ui.supervisor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zero.myapplication.R;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.view.AutoTextView;
import com.zero.myapplication.view.RoundImageView;

/**
 * Holds no ranking data of its own; every field is a view reference resolved in the constructor,
 * grouped in threes by place.
 */
public class RankLayout {

	private LinearLayout lay_second;
	private LinearLayout lay_frist;
	private LinearLayout lay_three;

	/**
	 * Round portrait views, filled through setIvSecond, setIvFrist and setIvThree by way of
	 * GlideEngine rather than by setting an image directly.
	 */
	private RoundImageView iv_second;
	private RoundImageView iv_frist;
	private RoundImageView iv_three;

	private AutoTextView tv_second;
	private AutoTextView tv_frist;
	private AutoTextView tv_three;

	/**
	 * Label text per place; each has two String setters, setTv_*_lbl and setTv_*_lbl_txt, and both
	 * call setText on the same view.
	 */
	private AutoTextView tv_second_lbl;
	private AutoTextView tv_frist_lbl;
	private AutoTextView tv_three_lbl;

	/**
	 * The name views are written by the setTv_*_shop_txt methods, each paired with the leave image
	 * view for the same place.
	 */
	private AutoTextView tv_second_name;
	private ImageView iv_leave_second;

	private AutoTextView tv_frist_name;
	private ImageView iv_leave_frist;

	private AutoTextView tv_three_name;
	private ImageView iv_leave_three;

	/**
	 * Percent views receive the caller's string unchanged, so any percent sign or rounding must
	 * already be in it.
	 */
	private AutoTextView tv_second_percent;
	private AutoTextView tv_frist_percent;
	private AutoTextView tv_three_percent;

	private static RankLayout rankLayout;

	/**
	 * Resolves every view once from view; findViewById returns null for an ID not under it, and
	 * the matching chained setter would then throw NullPointerException. So view must be the
	 * inflated ranking layout that contains all of these IDs.
	 */
	public RankLayout(View view) {
		lay_second = (LinearLayout) view.findViewById(R.id.lay_second);
		lay_frist = (LinearLayout) view.findViewById(R.id.lay_frist);
		lay_three = (LinearLayout) view.findViewById(R.id.lay_three);

		iv_second = (RoundImageView) view.findViewById(R.id.iv_second);
		iv_frist = (RoundImageView) view.findViewById(R.id.iv_frist);
		iv_three = (RoundImageView) view.findViewById(R.id.iv_three);

		tv_second = (AutoTextView) view.findViewById(R.id.tv_second);
		tv_frist = (AutoTextView) view.findViewById(R.id.tv_frist);
		tv_three = (AutoTextView) view.findViewById(R.id.tv_three);

		tv_second_lbl = (AutoTextView) view.findViewById(R.id.tv_second_lbl);
		tv_frist_lbl = (AutoTextView) view.findViewById(R.id.tv_frist_lbl);
		tv_three_lbl = (AutoTextView) view.findViewById(R.id.tv_three_lbl);

		tv_second_name = (AutoTextView) view.findViewById(R.id.tv_second_name);
		iv_leave_second = (ImageView) view.findViewById(R.id.iv_leave_second);

		tv_frist_name = (AutoTextView) view.findViewById(R.id.tv_frist_name);
		iv_leave_frist = (ImageView) view.findViewById(R.id.iv_leave_frist);

		tv_three_name = (AutoTextView) view.findViewById(R.id.tv_three_name);
		iv_leave_three = (ImageView) view.findViewById(R.id.iv_leave_three);

		tv_second_percent = (AutoTextView) view.findViewById(R.id.tv_second_percent);
		tv_frist_percent = (AutoTextView) view.findViewById(R.id.tv_frist_percent);
		tv_three_percent = (AutoTextView) view.findViewById(R.id.tv_three_percent);

	}

	public LinearLayout getLay_second() {
		return lay_second;
	}

	/**
	 * Only replaces the stored reference; the new layout is not attached to any parent, and the
	 * old one stays where it is on screen.
	 */
	public void setLay_second(LinearLayout lay_second) {
		this.lay_second = lay_second;
	}

	public LinearLayout getLay_frist() {
		return lay_frist;
	}

	public void setLay_frist(LinearLayout lay_frist) {
		this.lay_frist = lay_frist;
	}

	public LinearLayout getLay_three() {
		return lay_three;
	}

	public void setLay_three(LinearLayout lay_three) {
		this.lay_three = lay_three;
	}

	public RoundImageView getIv_second() {
		return iv_second;
	}

	public void setIv_second(RoundImageView iv_second) {
		this.iv_second = iv_second;
	}
	
	/**
	 * Delegates to GlideEngine.loadImageFaceIndex with the face and name strings and
	 * icon_my_portrait as the drawable resource. Returning this lets calls chain, as in
	 * setIvSecond(face, name).setTv_second_txt(text).
	 */
	public RankLayout setIvSecond(String face,String name){
		GlideEngine.loadImageFaceIndex(iv_second, face, name, R.drawable.icon_my_portrait);
		return this;
	}

	public RoundImageView getIv_frist() {
		return iv_frist;
	}

	public void setIv_frist(RoundImageView iv_frist) {
		this.iv_frist = iv_frist;
	}
	
	/**
	 * Same as setIvSecond, but targets whichever view is currently stored in iv_frist, including
	 * one swapped in by setIv_frist.
	 */
	public RankLayout setIvFrist(String face,String name){
		GlideEngine.loadImageFaceIndex(iv_frist, face, name, R.drawable.icon_my_portrait);
		return this;
	}

	public RoundImageView getIv_three() {
		return iv_three;
	}

	public void setIv_three(RoundImageView iv_three) {
		this.iv_three = iv_three;
	}
	
	public RankLayout setIvThree(String face,String name){
		GlideEngine.loadImageFaceIndex(iv_three, face, name, R.drawable.icon_my_portrait);
		return this;
	}

	public AutoTextView getTv_second() {
		return tv_second;
	}

	public void setTv_second(AutoTextView tv_second) {
		this.tv_second = tv_second;
	}
	
	/**
	 * Writes to the view held at call time, so an earlier setTv_second call redirects this text to
	 * the replacement view.
	 */
	public RankLayout setTv_second_txt(String txt) {
		tv_second.setText(txt);
		return this;
	}

	public AutoTextView getTv_frist() {
		return tv_frist;
	}

	public void setTv_frist(AutoTextView tv_frist) {
		this.tv_frist = tv_frist;
	}
	
	public RankLayout setTv_frist_txt(String txt) {
		tv_frist.setText(txt);
		return this;
	}

	public AutoTextView getTv_three() {
		return tv_three;
	}

	public void setTv_three(AutoTextView tv_three) {
		this.tv_three = tv_three;
	}
	
	public RankLayout setTv_three_txt(String txt) {
		tv_three.setText(txt);;
		return this;
	}

	public AutoTextView getTv_second_lbl() {
		return tv_second_lbl;
	}

	/**
	 * Despite the setter name, this takes a String and changes the label's text, not the stored
	 * reference; the effect is the same as setTv_second_lbl_txt.
	 */
	public RankLayout setTv_second_lbl(String lbl) {
		this.tv_second_lbl.setText(lbl);;
		return this;
	}
	
	public RankLayout setTv_second_lbl_txt(String lbl) {
		tv_second_lbl.setText(lbl);
		return this;
	}

	public AutoTextView getTv_frist_lbl() {
		return tv_frist_lbl;
	}

	public RankLayout setTv_frist_lbl(String lbl) {
		this.tv_frist_lbl.setText(lbl);
		return this;
	}
	
	public RankLayout setTv_frist_lbl_txt(String lbl) {
		tv_frist_lbl.setText(lbl);
		return this;
	}

	public AutoTextView getTv_three_lbl() {
		return tv_three_lbl;
	}

	public RankLayout setTv_three_lbl(String lbl) {
		this.tv_three_lbl.setText(lbl);
		return this;
	}
	
	public RankLayout setTv_three_lbl_txt(String lbl) {
		tv_three_lbl.setText(lbl);
		return this;
	}

	public AutoTextView getTv_second_name() {
		return tv_second_name;
	}

	public void setTv_second_name(AutoTextView tv_second_name) {
		this.tv_second_name = tv_second_name;
	}
	
	public RankLayout setTv_second_name_txt(String txt) {
		tv_second.setText(txt);
		return this;
	}

	/**
	 * Writes to tv_second_name, the view found by R.id.tv_second_name in the constructor.
	 */
	public RankLayout setTv_second_shop_txt(String txt) {
		tv_second_name.setText(txt);
		return this;
	}

	public AutoTextView getTv_frist_name() {
		return tv_frist_name;
	}

	public void setTv_frist_name(AutoTextView tv_frist_name) {
		this.tv_frist_name = tv_frist_name;
	}
	
	public RankLayout setTv_frist_name_txt(String txt) {
		tv_frist.setText(txt);
		return this;
	}

	public RankLayout setTv_frist_shop_txt(String txt) {
		tv_frist_name.setText(txt);
		return this;
	}

	public AutoTextView getTv_three_name() {
		return tv_three_name;
	}

	public void setTv_three_name(AutoTextView tv_three_name) {
		this.tv_three_name = tv_three_name;
	}
	
	public RankLayout setTv_three_name_txt(String txt) {
		tv_three.setText(txt);
		return this;
	}

	public RankLayout setTv_three_shop_txt(String txt) {
		tv_three_name.setText(txt);
		return this;
	}

	public ImageView getIv_leave_second() {
		return iv_leave_second;
	}

	public void setIv_leave_second(ImageView iv_leave_second) {
		this.iv_leave_second = iv_leave_second;
	}

	public ImageView getIv_leave_frist() {
		return iv_leave_frist;
	}

	public void setIv_leave_frist(ImageView iv_leave_frist) {
		this.iv_leave_frist = iv_leave_frist;
	}

	public ImageView getIv_leave_three() {
		return iv_leave_three;
	}

	public void setIv_leave_three(ImageView iv_leave_three) {
		this.iv_leave_three = iv_leave_three;
	}

	public AutoTextView getTv_second_percent() {
		return tv_second_percent;
	}

	public void setTv_second_percent(AutoTextView tv_second_percent) {
		this.tv_second_percent = tv_second_percent;
	}
	
	/**
	 * The percent setters return this like the other text setters, so they can end or sit inside
	 * the same chain.
	 */
	public RankLayout setTvSecondPercent(String txt) {
		tv_second_percent.setText(txt);
		return this;
		
	}

	public AutoTextView getTv_frist_percent() {
		return tv_frist_percent;
	}

	public void setTv_frist_percent(AutoTextView tv_frist_percent) {
		this.tv_frist_percent = tv_frist_percent;
	}
	
	public RankLayout setTvFristPercent(String txt) {
		tv_frist_percent.setText(txt);
		return this;
	}

	public AutoTextView getTv_three_percent() {
		return tv_three_percent;
	}

	public void setTv_three_percent(AutoTextView tv_three_percent) {
		this.tv_three_percent = tv_three_percent;
	}
	
	public RankLayout setTvThreePercent(String txt) {
		tv_three_percent.setText(txt);
		return this;
	}

}
