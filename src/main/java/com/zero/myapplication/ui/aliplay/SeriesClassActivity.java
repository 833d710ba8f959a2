/*
 * Shows the detail screen of a series course. initData reads an ID and a TYPE from the launching
 * Intent, and getCourseInfo posts that ID with the logged-in user's uid and cid to a course-info
 * endpoint. The response fills the header views and the shared resourceListBeans list, which
 * MyAdapter reads by position. The adapter shows at most five rows until the see-more view is
 * clicked. The collect icon toggles a favourite through postFavorAdd and postFavorCancel, which
 * keep courseInfoBean's favor flag and favor id in step with the server, and onResume reloads once
 * a course has been shown.
 */
package com.zero.myapplication.ui.aliplay;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.FavorBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.SeriesClassPlayBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.TimeUtil;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.LayoutNone;
import com.zero.myapplication.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 系列课程详情页
 */
public class SeriesClassActivity extends MyBaseActivity {

    /**
     * Header, list and buy-area views, looked up once in initUI; initData and the callbacks use
     * them, so initUI has to have run first.
     */
    private RelativeLayout rlay_top;
    private ImageView iv_cover;
    private TextView tv_class_title;
    private TextView tv_sub_title;
    private TextView tv_class_info;
    private ImageView iv_collect;
    private LayoutNone lay_none_all;
    private TextView tv_class_count;
    private RecyclerView rv_list;
    private RecyclerView rv_buy_info;
    private TextView tv_price;
    private TextView tv_play_count;
    private LinearLayout lay_buy_info;
    private TextView tv_buy;

    /**
     * Both back views close the screen through the shared onClick branch.
     */
    private ImageView iv_back;
    private TextView tv_back;


    /**
     * Created only in getCourseInfo after a successful load that has a non-empty course list; each
     * load makes a new one.
     */
    private MyAdapter myAdapter;
    /**
     * Replaced by the server's list on each load; onBindViewHolder indexes into it directly, so
     * adapter.size must never exceed its length.
     */
    private List<SeriesClassPlayBean.CourseInfoBean.CoursesBean> resourceListBeans = new ArrayList<>();

    /**
     * Stays null until the first successful load; onResume uses non-null to mean loaded, and the
     * favourite handlers read and update its flag and id.
     */
    private SeriesClassPlayBean.CourseInfoBean courseInfoBean;//课程的信息
    /**
     * Sent as "sid" when it starts with K, otherwise as "id"; an empty value stops getCourseInfo
     * before any request.
     */
    private String ID;

    @Override
    public void initUI() {
        //顶部的布局
        rlay_top = findViewById(R.id.rlay_top);
        iv_cover = findViewById(R.id.iv_cover);
        // Keeps the header at a 16:9 ratio using integer arithmetic, e.g. a 1080 px wide screen
        // gives 1080*9/16 = 607 px.
        int heightPix = ScreenUtil.getCurrentScreenWidth() * 9 / 16;
        rlay_top.getLayoutParams().height = heightPix;
        tv_class_title = findViewById(R.id.tv_class_title);
        tv_sub_title = findViewById(R.id.tv_sub_title);
        tv_class_info = findViewById(R.id.tv_class_info);
        iv_collect = findViewById(R.id.iv_collect);

        lay_none_all = findViewById(R.id.lay_none_all);

        //课程列表
        tv_class_count = findViewById(R.id.tv_class_count);
        rv_list = findViewById(R.id.rv_list);

        //购买课程的信息
        rv_buy_info = findViewById(R.id.rv_buy_info);
        tv_price = findViewById(R.id.tv_price);
        tv_play_count = findViewById(R.id.tv_play_count);
        lay_buy_info = findViewById(R.id.lay_buy_info);
        tv_buy = findViewById(R.id.tv_buy);

        iv_back = findViewById(R.id.iv_back);
        tv_back = findViewById(R.id.tv_back);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_series_class;
    }

    @Override
    public void initListener() {
        iv_collect.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_back.setOnClickListener(this);
    }

    private int mType = 0;

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Read with a default of 0 when the extra is absent.
        mType = intent.getIntExtra("TYPE", 0);
        ID = intent.getStringExtra("ID");
        // Hidden until course info arrives; the success callback makes it visible, so it cannot be
        // tapped before courseInfoBean exists.
        iv_collect.setVisibility(View.GONE);

        // Returning false from canScrollVertically stops the RecyclerView from scrolling
        // vertically itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_list.setLayoutManager(layoutManager);

        // The same "series-course/<ID>" string is passed as both tracking arguments.
        MyTrackHelper.postTrack(this, "series-course/" + ID, "series-course/" + ID);

        // First load; later reloads come from onResume.
        getCourseInfo();
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the views handled here are checked.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_collect://点击收藏
                // Needs both a login bean and an access token; otherwise only a toast is shown and
                // no request is sent.
                if (MyApplication.LoginBean == null || MyApplication.LoginBean.getAccess_token() == null) {
                    ToastUtil.showToast("请先登录！");
                    break;
                }
                // Chooses by the current flag: not yet favoured posts an add, favoured posts a
                // cancel. The flag and icon change only in the success callbacks, so a failed
                // request leaves them as they were.
                if (!courseInfoBean.isFavor())
                    postFavorAdd();
                else
                    postFavorCancel();
                break;
            case R.id.lay_see_more://查看全部课程
                // Raises the shown row count from the cap to the full list, e.g. 8 courses go from
                // 5 rows to 8.
                myAdapter.size = resourceListBeans.size();
                myAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 点击收藏
     */
    private void postFavorAdd() {
        // Add request carries type "1", the user's uid, the chosen corp as cid and the course sid;
        // appending "" turns a null sid into the text "null".
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        params.put("cid", MyApplication.LoginBean.getChose_corp());
        params.put("sid", courseInfoBean.getSid() + "");

        String paramStr = JSON.toJSONString(params);

        NetUtils.getInstance().postJson("https://api.example/study/user/course/add", JSON.toJSONString(params), this, new RequestCallback<String>() {
            @Override
            public void success(String result) throws JSONException {

                try {
                    // A null result means the response was rejected; handling stops with no state
                    // change.
                    ResponseBean respBean = NetUtils.checkRequRequest(mActivity, result, "favoradd");
                    if (respBean == null)
                        return;

                    // The returned favourite id is stored so a later cancel can send it; a parse
                    // or field error goes to the catch and shows the failure toast.
                    FavorBean favorBean = JSON.parseObject(respBean.getResult(), FavorBean.class);
                    courseInfoBean.setFavor(true);
                    courseInfoBean.setFavor_id(favorBean.getInfo().getId());
                    iv_collect.setImageDrawable(getDrawable(R.drawable.icon_favor_star));
                    ToastUtil.showToast("收藏成功！");
                } catch (Exception e) {
                    ToastUtil.showToast("网络异常，收藏失败，请重试！");
                }
            }

            @Override
            public void failed(String result) {
                ToastUtil.showToast(result + " 错误码: favoradd");
            }
        });

    }

    /**
     * 取消收藏
     */
    private void postFavorCancel() {
        // Cancel request carries type "0", the stored favourite id and the uid, without cid.
        Map<String, String> params = new HashMap<>();
        params.put("type", "0");
        params.put("id", courseInfoBean.getFavor_id() + "");
        params.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        NetUtils.getInstance().postJson("https://api.example/study/user/course/cancel", JSON.toJSONString(params), this, new RequestCallback<String>() {
            @Override
            public void success(String result) throws JSONException {

                // A null result leaves the favourite flag, id and icon unchanged.
                ResponseBean respBean = NetUtils.checkRequRequest(mActivity, result, "FavorCancel");
                if (respBean == null)
                    return;

                courseInfoBean.setFavor(false);
                // Reset once cancelled; the next add stores a fresh id from its response.
                courseInfoBean.setFavor_id("0");
                iv_collect.setImageDrawable(getDrawable(R.drawable.icon_video_collect));
                ToastUtil.showToast("收藏已取消！");
            }

            @Override
            public void failed(String result) {
                ToastUtil.showToast(result + " 错误码: FavorCancel");
            }
        });
    }

    /**
     * 获取系列课程的详情
     */
    private void getCourseInfo() {

        // Both uid and cid default to empty strings, so a guest or partly filled login still sends
        // both keys.
        Map<String, String> params = new HashMap<>();

        String uid = "";
        String cid = "";

        if (MyApplication.LoginBean == null) {
            uid = "";
            cid = "";
        } else {
            // uid is taken only when the token exists and its uid is non-empty; cid likewise only
            // when the chosen corp is non-empty.
            if (MyApplication.LoginBean != null && MyApplication.LoginBean.getAccess_token() != null && !StringUtils.isEmpty(MyApplication.LoginBean.getAccess_token().getUid())) {
                uid = MyApplication.LoginBean.getAccess_token().getUid();
            } else {
                uid = "";
            }

            if (MyApplication.LoginBean != null && MyApplication.LoginBean.getChose_corp() != null && !StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp())) {
                cid = MyApplication.LoginBean.getChose_corp();
            } else {
                cid = "";
            }
        }

        params.put("cid", cid);
        params.put("uid", uid);

        // Returns before the dialog is shown, so no request is made and the screen keeps its
        // initial state.
        if (StringUtils.isEmpty(ID))
            return;

        //以K开头的ID按sid传，否则按id传
        if (ID.startsWith("K"))
            params.put("sid", ID + "");
        else
            params.put("id", ID + "");

        // The dialog is dismissed at the start of both callbacks.
        showProgressDialog(this, "加载中", 0);
        NetUtils.getInstance().postJson("https://api.example/tenant/task/course-info", JSON.toJSONString(params), this, new RequestCallback<String>() {
            @Override
            public void success(String result) throws JSONException {

                try {

                    // Dismissed before parsing so the dialog closes even when parsing then fails.
                    cancelDialog(mActivity);
                    ResponseBean respBean = NetUtils.checkRequRequest(mActivity, result, "courseinfo");
                    if (respBean == null) {
                        // Every failure path (rejected response, null parse, exception, request
                        // failure) shows this same empty-state overlay with an exit-and-retry
                        // message.
                        lay_none_all.setNone(R.drawable.icon_no_class, "获取课程出错，请退出重试！", false);
                        lay_none_all.setVisibility(View.VISIBLE);
                        return;
                    }

                    SeriesClassPlayBean playBean = JSON.parseObject(respBean.getResult(), SeriesClassPlayBean.class);
                    if (playBean == null) {
                        lay_none_all.setNone(R.drawable.icon_no_class, "获取课程出错，请退出重试！", false);
                        lay_none_all.setVisibility(View.VISIBLE);
                        return;
                    }
                    // A valid result hides any earlier error overlay, which matters when onResume
                    // reloads after a failure.
                    lay_none_all.setVisibility(View.GONE);
                    iv_collect.setVisibility(View.VISIBLE);
                    courseInfoBean = playBean.getCourse_info();

                    //先显示数据
                    tv_class_title.setText(courseInfoBean.getTitle());

                    // An empty subtitle hides the view; the text is still set either way.
                    if (StringUtils.isEmpty(courseInfoBean.getSubtitle()))
                        tv_sub_title.setVisibility(View.GONE);
                    else
                        tv_sub_title.setVisibility(View.VISIBLE);
                    tv_sub_title.setText(courseInfoBean.getSubtitle());

                    // Empty summary gets placeholder text in grey.
                    if (StringUtils.isEmpty(courseInfoBean.getSummary())) {
                        tv_class_info.setText("暂无介绍");
                        tv_class_info.setTextColor(getResources().getColor(R.color.color_666666));
                    } else {
                        tv_class_info.setText(courseInfoBean.getSummary());
                    }

                    //是否收藏
                    if (courseInfoBean.isFavor()) {
                        iv_collect.setImageDrawable(getDrawable(R.drawable.icon_favor_star));
                    } else {
                        iv_collect.setImageDrawable(getDrawable(R.drawable.icon_video_collect));
                    }

                    // Without a cover URL a bundled background drawable is shown instead of
                    // loading an image.
                    if (StringUtils.isEmpty(courseInfoBean.getCover())) {
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_series_bg, null);
                        iv_cover.setImageDrawable(drawable);
                    } else
                        GlideEngine.loadImage(iv_cover, courseInfoBean.getCover());

                    resourceListBeans = courseInfoBean.getCourses();

                    // With no courses, the count reads total child courses and "updated to 0", and
                    // no adapter is created on this path.
                    if (resourceListBeans == null || resourceListBeans.size() == 0) {
                        tv_class_count.setText("(共" + courseInfoBean.getChild_courses() + "节课，" + "更新至第" + 0 + "节)");
                        return;
                    }

                    myAdapter = new MyAdapter();

                    // More than four courses shows five rows first, otherwise all of them, e.g. 3
                    // gives 3 and 7 gives 5.
                    int courseCount = resourceListBeans.size();
                    if (courseCount > 4) {
                        myAdapter.size = 5;
                    } else {
                        myAdapter.size = resourceListBeans.size();
                    }
                    rv_list.setAdapter(myAdapter);

                    // Total comes from child_courses and the "updated to" number from the returned
                    // list size, e.g. 10 and 7 give "(共10节课，更新至第7节)".
                    tv_class_count.setText("(共" + courseInfoBean.getChild_courses() + "节课，" + "更新至第" + (courseCount) + "节)");

                } catch (Exception e) {
                    // Any exception while filling the views falls back to the error overlay.
                    lay_none_all.setNone(R.drawable.icon_no_class, "获取课程出错，请退出重试！", false);
                    lay_none_all.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void failed(String result) {
                // A failed request dismisses the dialog and shows the error overlay.
                cancelDialog(mActivity);
                lay_none_all.setNone(R.drawable.icon_no_class, "获取课程出错，请退出重试！", false);
                lay_none_all.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * No action on this callback here.
     */
    @Override
    public void getConnect() {

    }

    /**
     * Errors are not handled on this screen.
     */
    @Override
    public void setError(String error) {

    }

    /**
     * 课程列表的适配器
     *
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        /**
         * Number of rows shown; set by getCourseInfo (at most 5) and by the see-more click (full
         * list).
         */
        int size = 0;

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_series_class, viewGroup, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder viewHolder, int position) {

            // Positions map straight onto resourceListBeans, relying on size not exceeding its
            // length.
            SeriesClassPlayBean.CourseInfoBean.CoursesBean bean = resourceListBeans.get(position);
            GlideEngine.loadImage(viewHolder.riv_cover, bean.getCover());
            viewHolder.tv_class_title.setText(bean.getTitle());
            viewHolder.tv_name.setText(bean.getSubtitle());

            //学习人数显示
            float studCount = Float.parseFloat(bean.getStudent_num());
            if (studCount >= 10000) {
                DecimalFormat df = new DecimalFormat("0.0");
                double userCount = studCount / 10000f;
                df.format(userCount);
                viewHolder.tv_count.setText(df.format(userCount) + "万人已学习");
            } else {
                viewHolder.tv_count.setText(bean.getStudent_num() + "人已学习");
            }

            // The new badge shows only when is_new is exactly 1.
            if (bean.getIs_new() == 1)
                viewHolder.iv_new.setVisibility(View.VISIBLE);
            else
                viewHolder.iv_new.setVisibility(View.GONE);

            // Only lc_state 1 shows the label.
            if (bean.getLc_state() == 1)//闭卷标签
                viewHolder.lay_lbl.setVisibility(View.VISIBLE);
            else
                viewHolder.lay_lbl.setVisibility(View.GONE);

            //按照不同的播放状态显示不同的东西
            switch (bean.getPlay_status()) {//0代表未学习，2代表学习完成
                case 0://未学习
                    viewHolder.iv_icon.setVisibility(View.GONE);
                    viewHolder.lay_play_time.setVisibility(View.GONE);
                    viewHolder.tv_play_history.setVisibility(View.VISIBLE);
                    viewHolder.tv_play_history.setText("未学习");
                    break;
                case 2://学习完成
                    viewHolder.iv_icon.setVisibility(View.GONE);
                    viewHolder.lay_play_time.setVisibility(View.GONE);
                    viewHolder.tv_play_history.setVisibility(View.VISIBLE);
                    viewHolder.tv_play_history.setText("已学完");
                    break;
                // Every play_status other than 0 and 2 is treated as in progress.
                default://正在学习
                    viewHolder.iv_icon.setVisibility(View.VISIBLE);
                    //资源类型为0时以进度显示，其余以播放时间显示
                    if (bean.getResource_type() == 0) {
                        viewHolder.lay_play_time.setVisibility(View.GONE);
                        viewHolder.tv_play_history.setVisibility(View.VISIBLE);
                        // Here play_duration is a percentage, e.g. 45 shows "上次学习到: 45%".
                        viewHolder.tv_play_history.setText("上次学习到: " + bean.getPlay_duration() + "%");
                    } else {

                        viewHolder.lay_play_time.setVisibility(View.VISIBLE);
                        viewHolder.tv_play_history.setVisibility(View.GONE);
                        // Otherwise play_duration and total_duration are formatted as times and
                        // shown as played/total.
                        viewHolder.tv_play_time.setText(TimeUtil.getFormatHMS(bean.getPlay_duration()));
                        viewHolder.tv_time_totle.setText("/" + TimeUtil.getFormatHMS(bean.getTotal_duration()));

                    }
                    break;
            }

            // Opens Course_ClassPlayActivity with the bean as a JSON string, its sid as ID and
            // TYPE 1; the double-click check drops rapid repeat taps.
            viewHolder.lay_all.setOnClickListener(new View.OnClickListener() {//点击进入课程播放页
                @Override
                public void onClick(View view) {
                    if (ButtonUtil.isDoubleClick(mActivity)) {
                        return;
                    }
                    Intent intent = new Intent(mActivity, Course_ClassPlayActivity.class);
                    intent.putExtra("BEAN", JSON.toJSONString(bean));
                    intent.putExtra("ID", bean.getSid());
                    intent.putExtra("TYPE", 1);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns the capped size rather than the list length, which is how the five-row limit
            // and see-more work.
            return size;
        }

        /**
         * Holds each row's views, looked up once per inflated row and reused on rebind.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {

            private RelativeLayout lay_all;//最外部的布局
            private RoundImageView riv_cover;
            private ImageView iv_new;//new的小图标
            private ImageView iv_icon;//播放图标
            private TextView tv_class_title;//课程的名称
            private TextView tv_name;//课程的副标题
            private TextView tv_count;//学习人数
            private LinearLayout lay_lbl;//闭卷标识
            private LinearLayout lay_play_time;//播放时间的布局
            private TextView tv_play_time;//已播放的时间
            private TextView tv_time_totle;//播放的总时间
            private TextView tv_play_history;//学习状态或进度

            public ViewHolder(View itemView) {
                super(itemView);

                lay_all = itemView.findViewById(R.id.lay_all);
                riv_cover = itemView.findViewById(R.id.riv_cover);
                iv_new = itemView.findViewById(R.id.iv_new);
                iv_icon = itemView.findViewById(R.id.iv_icon);
                tv_class_title = itemView.findViewById(R.id.tv_class_title);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_count = itemView.findViewById(R.id.tv_count);
                lay_lbl = itemView.findViewById(R.id.lay_lbl);
                lay_play_time = itemView.findViewById(R.id.lay_play_time);
                tv_play_time = itemView.findViewById(R.id.tv_play_time);
                tv_time_totle = itemView.findViewById(R.id.tv_time_totle);
                tv_play_history = itemView.findViewById(R.id.tv_play_history);

            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the first successful load courseInfoBean is null, so no second request is made;
        // afterwards, coming back to the screen reloads the course and its play states.
        if (courseInfoBean != null){
            getCourseInfo();
        }
    }
}
