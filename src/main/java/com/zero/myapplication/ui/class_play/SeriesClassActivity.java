/*
 * Shows a series course: reads the TYPE, BEAN and ID extras, posts a course-info request keyed by
 * ID, then fills the header (title, summary, cover, favorite star) and a list of child courses.
 * The list shows at most five rows until "see more" is tapped. The inner adapter reads the shared
 * field resourceListBeans by position, up to its own size counter. Tapping the star posts an add
 * or cancel request, and on success updates the shared courseInfoBean and the icon. onResume
 * repeats the course-info request once a load has succeeded, so returning from a child course
 * screen fetches fresh data.
 */
package com.zero.myapplication.ui.class_play;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.FavorBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.SeriesClassPlayBean;
import com.zero.myapplication.bean.taskbean.TaskTypeVideoBean;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.LayoutNone;
import com.zero.myapplication.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Fills the layout and setup hooks of MyBaseActivity, and acts as the click listener for
 * lay_see_more and iv_collect through the inherited onClick.
 */
public class SeriesClassActivity  extends MyBaseActivity {

    private RelativeLayout rlay_top;
    private ImageView iv_cover;
    private TextView tv_class_title;
    private TextView tv_class_info;
    private ImageView iv_collect;
    private LinearLayout lay_see_more;

    private LayoutNone lay_none_all;
    private TextView tv_class_count;
    private RecyclerView rv_list;

    private TextView tv_price;
    private TextView tv_play_count;
    private LinearLayout lay_buy_info;
    private TextView tv_buy;
    private RecyclerView rv_buy_info;

    /**
     * Parsed from the BEAN extra; initData stops early when it is missing or does not parse.
     */
    private TaskTypeVideoBean taskTypeVideoBean;
    /**
     * Stays null until a course-info response succeeds. The favorite methods, the star click and
     * onResume all read it, so the star stays hidden until then.
     */
    private SeriesClassPlayBean.CourseInfoBean courseInfoBean;
    /**
     * Replaced by each response's course list and may then be null; the adapter indexes into
     * whatever list this field holds at bind time.
     */
    private List<SeriesClassPlayBean.CourseInfoBean.CoursesBean> resourceListBeans = new ArrayList<>();

    /**
     * Created only when a response has at least one course, and rebuilt on every such load.
     */
    private MyAdapter myAdapter;
    /**
     * Must be non-null by the time getCourseInfo runs, since it calls startsWith on it directly.
     */
    private String ID;
    /**
     * Defaults to 0 when the TYPE extra is absent.
     */
    private int mType;

    @Override
    public int getLayout() {
        return R.layout.activity_series_class;
    }

    @Override
    public void initUI() {
        // Screens 1280 pixels tall or less go fullscreen, which hides the status bar to give the
        // content more room.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        if (screenHeight <=1280){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // A translucent status bar lets the header image draw underneath it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initTitleBar(R.drawable.icon_back_white,"","");

        rlay_top =  findViewById(R.id.rlay_top);
        iv_cover =  findViewById(R.id.iv_cover);
        // Gives the header a 16:9 shape. Multiplying before dividing keeps integer precision: a
        // 1080-pixel width gives 9720 / 16 = 607.
        int length = (ScreenUtil.getCurrentScreenWidth()*9)/16;
        rlay_top.getLayoutParams().height = length;

        tv_class_title =  findViewById(R.id.tv_class_title);
        tv_class_info =  findViewById(R.id.tv_class_info);
        iv_collect =  findViewById(R.id.iv_collect);
        lay_see_more = findViewById(R.id.lay_see_more);

        lay_none_all =  findViewById(R.id.lay_none_all);

        tv_class_count =  findViewById(R.id.tv_class_count);
        rv_list =  findViewById(R.id.rv_list);

        rv_buy_info =  findViewById(R.id.rv_buy_info);
        tv_price =  findViewById(R.id.tv_price);
        tv_play_count =  findViewById(R.id.tv_play_count);
        lay_buy_info =  findViewById(R.id.lay_buy_info);
        tv_buy =  findViewById(R.id.tv_buy);

    }

    @Override
    public void initListener() {
        lay_see_more.setOnClickListener(this);
        iv_collect.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();

        // A missing TYPE extra yields 0.
        mType = intent.getIntExtra("TYPE",0);
        String str = intent.getStringExtra("BEAN");
        // On an empty or unparseable BEAN, a toast is shown and no request is made, so the screen
        // stays unfilled.
        if (StringUtils.isEmpty(str)){
            ToastUtil.showToast("数据错误！");
            return;
        }else{
            taskTypeVideoBean = JSON.parseObject(str, TaskTypeVideoBean.class);
            if (taskTypeVideoBean == null) {
                ToastUtil.showToast("数据错误！");
                return;
            }

        }

        ID = intent.getStringExtra("ID");


        // Hidden until a load succeeds, so the star cannot be tapped while courseInfoBean is still
        // null.
        iv_collect.setVisibility(View.GONE);

        // Turns off the list's own vertical scrolling.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_list.setLayoutManager(linearLayoutManager);
        getCourseInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.lay_see_more:
                // Expands to every course. The button is only visible when the list has more than
                // five entries, so by then myAdapter has been created.
                myAdapter.size = resourceListBeans.size();
                myAdapter.notifyDataSetChanged();
                lay_see_more.setVisibility(View.GONE);
                break;
            case R.id.iv_collect:
                // Picks the request from the current flag. The flag only flips in the success
                // callbacks, so a failed request leaves both the flag and the icon unchanged.
                if (!courseInfoBean.isFavor()){
                    postFavorAdd();
                }else{
                    postFavorCancel();
                }
                break;
        }
    }

    private void postFavorAdd() {
        // The add request sends type "1", the user and corp ids, and the course sid as a string.
        HashMap<String,Object> map = new HashMap<>();
        map.put("type","1");
        map.put("uid",MyApplication.LoginBean.getAccess_token().getUid());
        map.put("cid",MyApplication.LoginBean.getChose_corp());
        map.put("sid",""+courseInfoBean.getSid());

        String json = JSON.toJSONString(map);

        NetUtils.getInstance().postJson("https://api.example/study/user/course/add",
                JSON.toJSONString(map),this,new RequestCallback<String>() {
                    @Override
                    public void success(String result) throws JSONException {
                        // A null bean means the helper rejected the response under the "favoradd"
                        // tag, and nothing is changed.
                        ResponseBean bean = NetUtils.checkRequRequest(result,"favoradd");
                        if (bean==null) return;

                        FavorBean favorBean = JSON.parseObject(bean.getResult(),FavorBean.class);

                        courseInfoBean.setFavor(true);
                        // Keeps the server-assigned favorite id, because postFavorCancel sends it
                        // back to identify the record.
                        courseInfoBean.setFavor_id(favorBean.getInfo().getId());
                        iv_collect.setImageDrawable(getDrawable(R.drawable.icon_favor_star));
                        ToastUtil.showToast("收藏成功！");

                    }

                    @Override
                    public void failed(String result) {
                        ToastUtil.showToast(result+" 错误码: favoradd");
                    }
                });
    }

    private void postFavorCancel() {
        // The cancel request sends type "0", the stored favorite id and the user id, with no corp
        // id.
        HashMap<String,Object> map = new HashMap<>();
        map.put("type","0");
        map.put("id",""+courseInfoBean.getFavor_id());
        map.put("uid",MyApplication.LoginBean.getAccess_token().getUid());
        NetUtils.getInstance().postJson("https://api.example/study/user/course/cancel",
                JSON.toJSONString(map),this,new RequestCallback<String>() {
                    @Override
                    public void success(String result) throws JSONException {
                        ResponseBean bean = NetUtils.checkRequRequest(result,"FavorCancel");
                        if(bean == null) return;

                        courseInfoBean.setFavor(false);
                        // Resets the favorite id to "0" once the record is cancelled.
                        courseInfoBean.setFavor_id("0");
                        iv_collect.setImageDrawable(getDrawable(R.drawable.icon_video_collect));
                        ToastUtil.showToast("收藏已取消！");
                    }

                    @Override
                    public void failed(String result) {
                        ToastUtil.showToast(result+" 错误码: FavorCancel");
                    }
                });
    }

    private void getCourseInfo() {
        // The progress dialog is dismissed in both the success and failed callbacks.
        showProgressDialog("加载中...");
        HashMap<String,Object> map = new HashMap<>();
        map.put("cid",MyApplication.LoginBean.getChose_corp());
        map.put("uid",MyApplication.LoginBean.getAccess_token().getUid());

        // IDs starting with "K" go as "sid", all others as "id". For example, "K12" is sent as sid
        // and "12" as id.
        if (ID.startsWith("K")){
            map.put("sid",""+ID);
        }else{
            map.put("id",""+ID);
        }
        NetUtils.getInstance().postJson("https://api.example/tenant/task/course-info",
                JSON.toJSONString(map), this, new RequestCallback<String>() {
                    @Override
                    public void success(String result) throws JSONException {
                        try {
                            // Dismissed first, so the dialog closes even if the parsing below
                            // throws.
                            cancelDialog();

                            ResponseBean bean = NetUtils.checkRequRequest(result,"courseinfo");
                            if (bean == null){
                                lay_none_all.setNone(R.drawable.icon_no_class,
                                        "获取课程出错，请退出重试！",false);
                                lay_none_all.setVisibility(View.VISIBLE);
                                return;
                            }

                            // This local variable shadows the field of the same name. The lines
                            // below use SeriesClassActivity.this to reach the field.
                            SeriesClassPlayBean courseInfoBean = JSON.parseObject(bean.getResult(),
                                    SeriesClassPlayBean.class);
                            if(courseInfoBean == null){
                                lay_none_all.setNone(R.drawable.icon_no_class,
                                        "获取课程出错，请退出重试！",false);
                                lay_none_all.setVisibility(View.VISIBLE);
                                return;
                            }

                            lay_none_all.setVisibility(View.GONE);

                            iv_collect.setVisibility(View.VISIBLE);

                            // Stores the course_info part of the response in the field, which the
                            // star, the favorite requests and onResume rely on.
                            SeriesClassActivity.this.courseInfoBean = courseInfoBean.getCourse_info();

                            tv_class_title.setText(SeriesClassActivity.this.courseInfoBean.getTitle());
                            // An empty summary shows placeholder text in grey instead.
                            if (StringUtils.isEmpty(SeriesClassActivity.this.courseInfoBean.getSummary())){
                                tv_class_info.setText("暂无介绍");
                                tv_class_info.setTextColor(getResources().getColor(R.color.color_666666));
                            }else{
                                tv_class_info.setText(SeriesClassActivity.this.courseInfoBean.getSummary());
                            }
                            if (SeriesClassActivity.this.courseInfoBean.isFavor()){
                                iv_collect.setImageDrawable(getDrawable(R.drawable.icon_favor_star));
                            }else{
                                iv_collect.setImageDrawable(getDrawable(R.drawable.icon_video_collect));
                            }
                            if (StringUtils.isEmpty(SeriesClassActivity.this.courseInfoBean.getCover())){
                                iv_cover.setImageDrawable(getResources().
                                        getDrawable(R.drawable.icon_series_bg,null));
                            }else{
                                GlideEngine.loadImage(iv_cover,SeriesClassActivity.this.courseInfoBean.getCover());
                            }

                            // With no courses, the method returns before creating a new adapter or
                            // setting the count text.
                            resourceListBeans = SeriesClassActivity.this.courseInfoBean.getCourses();
                            if (resourceListBeans == null || resourceListBeans.size() ==0){
                                lay_see_more.setVisibility(View.GONE);
                                return;
                            }
                            // A fresh adapter on each load means a reload through onResume goes
                            // back to five rows and shows "see more" again.
                            myAdapter = new MyAdapter();

                            int size = resourceListBeans.size();
                            // More than five courses shows five rows plus "see more". For example,
                            // 8 courses show 5 rows until the user taps it, then all 8.
                            if (size > 5) {
                                lay_see_more.setVisibility(View.VISIBLE);
                                myAdapter.size = 5;
                            } else {
                                lay_see_more.setVisibility(View.GONE);
                                myAdapter.size = resourceListBeans.size();
                            }

                            rv_list.setAdapter(myAdapter);

                            // The total comes from child_courses and the "updated to" number is
                            // the count of returned courses. For example, 10 total with 8 returned
                            // shows 10 and 8.
                            tv_class_count.setText("(共"+SeriesClassActivity.this.courseInfoBean.getChild_courses()+"节课，更新至第"+size+"节)");

                        }catch (Exception e){
                            lay_none_all.setNone(R.drawable.icon_no_class,
                                    "获取课程出错，请退出重试！",false);
                            lay_none_all.setVisibility(View.VISIBLE);
                        }


                    }

                    @Override
                    public void failed(String result) {
                        cancelDialog();
                        lay_none_all.setNone(R.drawable.icon_no_class,
                                "获取课程出错，请退出重试！",false);
                        lay_none_all.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Binds the first size entries of the outer resourceListBeans to rows. size, not the list
     * length, is what limits how many rows appear.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        /**
         * Set by the activity before the adapter is attached and when "see more" is tapped; it
         * must not exceed the list length, or onBindViewHolder indexes past the end.
         */
        int size = 0;
        @NonNull
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.item_series_class,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull final  MyAdapter.ViewHolder holder, int position) {
            // position runs from 0 to size - 1, which stays inside the list while size is no
            // larger than the list length.
            final SeriesClassPlayBean.CourseInfoBean.CoursesBean bean = resourceListBeans.get(position);

            GlideEngine.loadImage(holder.riv_cover,bean.getCover());
            holder.tv_class_title.setText(bean.getTitle());
            holder.tv_name.setText(bean.getLecturer());
            holder.tv_count.setText(bean.getStudent_num()+"人已学习");

            // Only an is_new value of 1 shows the badge. Every bind sets the visibility
            // explicitly, because recycled rows keep what the previous course set.
            if (bean.getIs_new() == 1){
                holder.iv_new.setVisibility(View.VISIBLE);
            }else{
                holder.iv_new.setVisibility(View.GONE);
            }

            // Only an lc_state value of 1 shows the label; any other value hides it.
            if (bean.getLc_state() == 1){
                holder.lay_lbl.setVisibility(View.VISIBLE);
            }else{
                holder.lay_lbl.setVisibility(View.GONE);
            }

            // A play_status of 0 shows "not watched" and 2 shows "finished". Any other value shows
            // the percent. Placing default before case 2 does not change this, because Java
            // matches case labels before falling back to default.
            switch (bean.getPlay_status()){
                case 0:
                    holder.tv_play_history.setText( "未观看");
                    break;
                default:
                    holder.tv_play_history.setText("上次学习到: "+bean.getPlay_percent()+"%");
                    break;
                case 2:
                    holder.tv_play_history.setText("已学完");
                    break;
            }

            // The child course screen gets the same extra keys this activity reads: the course
            // serialized as BEAN, its sid as ID, and TYPE 1. The double-click guard keeps a quick
            // second tap from starting it twice.
            holder.lay_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ButtonUtil.isDoubleClick(mActivity)) return;
                    Intent intent = new Intent(mActivity, Course_ClassPlayActivity.class);
                    intent.putExtra("BEAN", JSON.toJSONString(bean));
                    intent.putExtra("ID",bean.getSid());
                    intent.putExtra("TYPE",1);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Returning size instead of the list length is what limits the list to five rows until
            // expanded.
            return size;
        }

        /**
         * Looks up the row's views once per inflated row, so binding only sets their contents.
         */
        private class ViewHolder extends RecyclerView.ViewHolder{

            private RelativeLayout lay_all;
            private RoundImageView riv_cover;
            private ImageView iv_new;
            private TextView tv_class_title;
            private TextView tv_name;
            private TextView tv_count;

            private LinearLayout lay_lbl;
            private TextView tv_play_history;

            public ViewHolder(View itemView) {
                super(itemView);
                lay_all = itemView.findViewById(R.id.lay_all);
                riv_cover = itemView.findViewById(R.id.riv_cover);
                iv_new = itemView.findViewById(R.id.iv_new);
                tv_class_title =  itemView.findViewById(R.id.tv_class_title);
                tv_name =  itemView.findViewById(R.id.tv_name);
                tv_count =  itemView.findViewById(R.id.tv_count);
                lay_lbl =  itemView.findViewById(R.id.lay_lbl);
                tv_play_history =  itemView.findViewById(R.id.tv_play_history);
            }
        }
    }



    @Override
    public void getConnect() {

    }

    @Override
    public void setError() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the reload until a first load has succeeded. Since courseInfoBean is set only in
        // the success callback, the resume right after creation normally finds it still null and
        // does not send a second request.
        if (courseInfoBean != null) {
            getCourseInfo();
        }
    }
}
