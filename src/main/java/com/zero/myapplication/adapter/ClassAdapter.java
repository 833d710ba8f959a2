/*
 * Shows course search or listing results in a RecyclerView, one item_search row per
 * ClassBean.ListBean. onBindViewHolder fills the cover, title, subtitle and hot/new/series badges,
 * highlighting the title with the replace keyword when one is set. It also attaches a click
 * handler. The handler blocks double taps and sends users with no MyApplication.LoginBean to the
 * login dialog after parking the item in Constant.classBean. Otherwise it starts a player or
 * series activity for result. The mID given at construction and each item's source_type decide
 * which id and TYPE extra the next screen receives.
 */
package com.zero.myapplication.adapter;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.ClassBean;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.ui.aliplay.AliClassPlayActivity;
import com.zero.myapplication.ui.aliplay.Course_ClassPlayActivity;
import com.zero.myapplication.ui.aliplay.SeriesClassActivity;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.TextColorSizeHelper;
import com.zero.myapplication.util.ThreadUtils;
import com.zero.myapplication.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.ViewHolder> {
    private MyBaseActivity mActivity;
    /**
     * Held by reference: the constructors and setData keep the caller's list as given, so edits to
     * it appear once the adapter is notified.
     */
    private List<ClassBean.ListBean> listBeans = new ArrayList<>();
    /**
     * Search keyword; empty means titles are shown plain, non-empty turns on highlighting in
     * onBindViewHolder.
     */
    private String replace = "";
    /**
     * Defaults to -1; a value of 0 routes every click to the sid-based, TYPE 1 screens regardless
     * of source_type.
     */
    private int mID = -1;
    private int type = 0;
    private String um_class_name;

    public ClassAdapter(MyBaseActivity activity, List<ClassBean.ListBean> list) {
        this.mActivity = activity;
        this.listBeans = list;
    }

    public ClassAdapter(MyBaseActivity activity, List<ClassBean.ListBean> list, int id) {
        this.mActivity = activity;
        this.listBeans = list;
        this.mID = id;
    }

    public ClassAdapter(MyBaseActivity activity, List<ClassBean.ListBean> list, int id, int type) {
        this.mActivity = activity;
        this.listBeans = list;
        this.mID = id;
        this.type = type;
    }

    public String getReplace() {
        return replace;
    }

    public void setReplace(String replace) {
        this.replace = replace;
    }

    /**
     * Swaps in the new list and posts notifyDataSetChanged through ThreadUtils.runOnMainThread, so
     * worker-thread callers can use it; RecyclerView expects change notifications on the main
     * thread.
     */
    public void setData(List<ClassBean.ListBean> list) {
        listBeans = list;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public ClassAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent, since RecyclerView adds the item view itself.
        return new ClassAdapter.ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_search, parent, false));
    }

    @Override
    public void onBindViewHolder(final ClassAdapter.ViewHolder holder, int position) {
        final ClassBean.ListBean listBean = listBeans.get(position);
        GlideEngine.loadImage(holder.riv_cover, listBean.getCover());
        // Highlighting uses color_d2af73, and the title text is set only when getTextSpan returns
        // a non-null span.
        if(!StringUtils.isEmpty(replace)) {
            SpannableStringBuilder span = TextColorSizeHelper.getTextSpan(mActivity, mActivity.getResources().getColor(R.color.color_d2af73),listBean.getTitle(), replace);
            if(span!=null){
                holder.tv_class_name.setText(span);
            }
            //追加讲师名
            int count = 0;
            // Collects at most three lecturer names, each highlighted; ", " follows a name unless
            // it is the last of the full list, so two names give "A, B".
            SpannableStringBuilder span2 = new SpannableStringBuilder();
            for(String name : listBean.getLecturer_name()) {
                count++;
                if(count>3){
                    break;
                }
                span2.append(TextColorSizeHelper.getTextSpan(mActivity, mActivity.getResources().getColor(R.color.color_d2af73),name, replace));
                if(count != listBean.getLecturer_name().size()){
                    span2.append(", ");
                }
            }
        }else {
            holder.tv_class_name.setText(listBean.getTitle());
        }
        
        if(StringUtils.isEmpty(listBean.getSubtitle())){
            holder.tv_subtitle.setVisibility(View.GONE);
        }else{
            holder.tv_subtitle.setVisibility(View.VISIBLE);
            holder.tv_subtitle.setText("" + listBean.getSubtitle());
        }
        // course_type "0" marks a single course and hides the series badge; any other value shows
        // it and loads the cover with the icon_ser drawable passed to GlideEngine.
        if(listBean.getCourse_type().equals("0")){
            holder.iv_series.setVisibility(View.GONE);
            GlideEngine.loadImage(holder.riv_cover,listBean.getCover());
        }else{
            holder.iv_series.setVisibility(View.VISIBLE);
            GlideEngine.loadImage(holder.riv_cover,listBean.getCover(),R.drawable.icon_ser);
        }
        // A null flag or "0" hides the badge; any other value shows it.
        if(listBean.getIs_hot()!=null){
            if(listBean.getIs_hot().equals("0")){
                holder.iv_hot.setVisibility(View.GONE);
            }else{
                holder.iv_hot.setVisibility(View.VISIBLE);
            }
        }else{
            holder.iv_hot.setVisibility(View.GONE);
        }
        if(listBean.getIs_new()!=null){
            if(listBean.getIs_new().equals("0")){
                holder.iv_new.setVisibility(View.GONE);
            }else{

                holder.iv_new.setVisibility(View.VISIBLE);
            }
        }else{
            holder.iv_new.setVisibility(View.GONE);
        }
        // && binds tighter than ||, so the label row hides when both flags are empty or both are
        // "0"; with is_new "1" and is_hot "0" it stays visible with only the new badge.
        if( (StringUtils.isEmpty(listBean.getIs_new())&&StringUtils.isEmpty(listBean.getIs_hot()) ) || "0".equals(listBean.getIs_new())&&"0".equals(listBean.getIs_hot()) ){
            holder.lay_lbl.setVisibility(View.GONE);
        }else{
            holder.lay_lbl.setVisibility(View.VISIBLE);
        }
        // The price is hidden on every row of this list.
        holder.tv_price.setVisibility(View.GONE);
        holder.tv_learner_count.setText(listBean.getStudent_num());

        holder.lay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ButtonUtil.isDoubleClick filters rapid repeat taps before any navigation
                // happens.
                if(ButtonUtil.isDoubleClick(mActivity)){
                    return;
                }

                // Without a login the tapped item is kept in Constant.classBean and the login
                // dialog opens; no screen is started.
                if(MyApplication.LoginBean==null){
                    Constant.classBean = listBean;
                    mActivity.showLoginDialog(false);
                    return;
                }
                Intent intent = null;
                // mID 0 or source_type 0 sends sid with TYPE 1, otherwise id with TYPE 2. Single
                // courses ("0") go to Course_ClassPlayActivity or AliClassPlayActivity
                // accordingly, and series ("1") always go to SeriesClassActivity. Example: mID -1,
                // source_type 3 and course_type "0" open AliClassPlayActivity with the item's id
                // and TYPE 2.
                if (listBean.getCourse_type().equals("0")) {
                    //课程
                    if(mID==0||listBean.getSource_type() ==0) {
                        intent = new Intent(mActivity, Course_ClassPlayActivity.class);
                        // The whole bean travels as a fastjson string under "BEAN" beside the
                        // chosen id.
                        intent.putExtra("BEAN", JSON.toJSONString(listBean));
                        intent.putExtra("ID", listBean.getSid());
                        intent.putExtra("TYPE", 1);
                    }else{
                        intent = new Intent(mActivity, AliClassPlayActivity.class);
                        intent.putExtra("BEAN", JSON.toJSONString(listBean));
                        intent.putExtra("ID", listBean.getId());
                        intent.putExtra("TYPE", 2);
                    }

                }else if (listBean.getCourse_type().equals("1")){
                    //系列课程
                    if(mID==0||listBean.getSource_type() ==0) {
                        intent = new Intent(mActivity, SeriesClassActivity.class);
                        intent.putExtra("BEAN", JSON.toJSONString(listBean));
                        intent.putExtra("ID", listBean.getSid());
                        intent.putExtra("TYPE", 1);
                    }else{
                        intent = new Intent(mActivity, SeriesClassActivity.class);
                        intent.putExtra("BEAN", JSON.toJSONString(listBean));
                        intent.putExtra("ID", listBean.getId());
                        intent.putExtra("TYPE", 2);
                    }
                }
                // Keys are whatever strings SPUtils holds under UM_CID and UM_PHONE, each mapped
                // to "<UM_NAME>/<title>"; if both stored keys are equal the second put overwrites
                // the first.
                HashMap<String,String> hashMap = new HashMap<>();
                hashMap.put(SPUtils.getInstance().getString("UM_CID"),SPUtils.getInstance().getString("UM_NAME") +"/"+listBean.getTitle());
                hashMap.put(SPUtils.getInstance().getString("UM_PHONE"),SPUtils.getInstance().getString("UM_NAME")+"/"+listBean.getTitle());

                // Started for result with MainActivity.MAINRESULT, so the outcome returns to
                // mActivity's onActivityResult under that request code.
                mActivity.startActivityForResult(intent,MainActivity.MAINRESULT);
            }
        });

    }


    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    /**
     * Looks up each row's views once at creation so binding reuses them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView riv_cover;//封面图
        private TextView tv_class_name;//课程名称
        private TextView tv_subtitle;//课程副标题
        private TextView tv_price;//售价
        private TextView tv_learner_count;//学习人数
        private RelativeLayout lay_all;
        private LinearLayout lay_lbl;
        private ImageView iv_hot;
        private ImageView iv_new;
        private ImageView iv_series;
        public ViewHolder(View itemView) {
            super(itemView);
            riv_cover = itemView.findViewById(R.id.riv_cover);
            //高度按宽度的3/4设置
            int width = riv_cover.getLayoutParams().width;
            // Integer division runs before the multiply, so a width of 302 gives 75 * 3 = 225;
            // this reads the layout params width, not a measured size.
            int height = width/4*3;
            riv_cover.getLayoutParams().height = height;
            tv_class_name = itemView.findViewById(R.id.tv_class_name);
            tv_subtitle = itemView.findViewById(R.id.tv_subtitle);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_learner_count = itemView.findViewById(R.id.tv_learner_count);
            lay_all = itemView.findViewById(R.id.lay_all);
            lay_lbl = itemView.findViewById(R.id.lay_lbl);
            iv_hot = itemView.findViewById(R.id.iv_hot);
            iv_new = itemView.findViewById(R.id.iv_new);
            iv_series = itemView.findViewById(R.id.iv_series);
        }
    }
}
