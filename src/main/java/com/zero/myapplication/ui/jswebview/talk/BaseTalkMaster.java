/*
 * Declares the view fields of a talk screen, with the same names that H5ToolTalkActivity binds in
 * its initUI, plus a ToolTalkController reference; nothing here assigns them.
 */
package com.zero.myapplication.ui.jswebview.talk;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pl.droidsonroids.gif.GifImageView;

/**
 * 基类
 */
public class BaseTalkMaster {
    public FrameLayout flay_web;
    protected LinearLayout lay_exam, lay_top, lay_call, lay_reset;
    protected LinearLayout lay_exam_talk, lay_test;
    protected ImageView iv_mic, iv_reset, iv_call;
    private GifImageView iv_call_gif;
    protected TextView tv_call, tv_cancel, tv_error, tv_talk, tv_exam, tv_submit;
    protected TextView tv_finish, tv_countdown;
    private RelativeLayout lay_call_talk;
    private RelativeLayout lay_call_optimize;
    private ProgressBar pbar_view;
    private ToolTalkController toolTalkController;


    /**
     * The body is empty, so calling it leaves every field null.
     */
    public void setUI() {

    }
}
