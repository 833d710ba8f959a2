/*
 * Shows the trainees of a user for one term and lets the user switch terms from a drop-down popup.
 * initData reads the optional "UID" extra and calls postTrainer, which empties listBeans, posts
 * uid and term_id, and on success refills listBeans, replaces termList and stores the term_id the
 * server reports. The popup's DropDownListAdapter reads that same termList; picking a row rewrites
 * term_id and calls postTrainer again. A sequence counter makes only the newest request's callback
 * touch the UI, and term_id is copied into MyApplication.TEACHER_USE_TERM_ID on every load and
 * every pick.
 */
package com.zero.myapplication.ui.teacher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zero.myapplication.R;
import com.zero.myapplication.adapter.MyStudentAdapter;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.StudentBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.TimeUtil;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.MyPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MyStudentActivity extends MyBaseActivity {
    private RefreshLayout srl_refresh;
    private RecyclerView rv_list;
    private LinearLayout lay_none, lay_batch;
    private MyStudentAdapter myStudentAdapter;
    /**
     * The list instance handed to MyStudentAdapter at creation; it is only cleared and refilled in
     * place, never reassigned, and each change is followed by setSize and notifyDataSetChanged.
     */
    private List<StudentBean.TrainerListBean> listBeans = new ArrayList<>();
    /**
     * Empty until the first successful load, so the first request carries no term_id; afterwards
     * it holds the server's term_id or the term picked in the popup.
     */
    private String term_id = "";
    /**
     * Keeps the page-view track to one post per activity instance, sent on the first successful
     * load.
     */
    private boolean tracked = false;
    /**
     * Taken from the "UID" extra; when that is empty, postTrainer replaces it with the logged-in
     * user's uid, and later requests reuse it.
     */
    private String uid;

    @Override
    public int getLayout() {
        return R.layout.activity_my_student;
    }

    private TextView tv_batch;
    /**
     * Replaced by each successful response and read directly by DropDownListAdapter for binding
     * and item count.
     */
    private List<StudentBean.TermListBean> termList = new ArrayList<>();

    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_normal, "我的徒弟", "");
        srl_refresh = findViewById(R.id.srl_refresh);
        rv_list = findViewById(R.id.rv_list);
        lay_none = findViewById(R.id.lay_none);
        lay_batch = findViewById(R.id.lay_batch);
        tv_batch = findViewById(R.id.tv_batch);
    }

    @Override
    public void initListener() {
        // Pull-to-refresh reloads with the current uid and term_id; since the layout is already
        // refreshing, postTrainer skips its progress dialog.
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                listBeans.clear();
                postTrainer();
            }
        });
        lay_batch.setOnClickListener(this);
    }

    @Override
    public void initData() {
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv_list.setLayoutManager(manager);
        // The adapter is also given a size, so every change to listBeans must be followed by
        // setSize before notifyDataSetChanged.
        myStudentAdapter = new MyStudentAdapter(this, listBeans, listBeans.size(), 1);
        rv_list.setAdapter(myStudentAdapter);
        // Read before the first postTrainer, which needs uid to build the request.
        uid = getIntent().getStringExtra("UID");
        postTrainer();
    }

    @Override
    public void setError(String str) {
    }

    @Override
    public void getConnect() {
        postConnect();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // time of the last popup dismissal
    private long time;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // A tap outside the popup dismisses it and stamps time, so a tap on lay_batch arriving
            // straight after is dropped: a dismissal at 5000 and a click at 5040 give 40 < 100.
            // time starts at 0, so the first tap always opens the popup.
            case R.id.lay_batch:
                // ignore the click that just closed the popup
                if (TimeUtil.getCurTimeLongAll() - time < 100) return;
                showPopWindow(v);
                break;
        }
    }

    // Incremented on each request; only the response of the latest request is applied.
    private int trainerRequestSeq;

    /**
     * Empties the list and adapter at once, sends uid and, when known, term_id, and shows a dialog
     * unless pull-to-refresh is spinning. seq pins this call: if terms are picked twice quickly,
     * requests 2 and 3 are in flight, and a late reply to 2 sees trainerRequestSeq 3 and returns
     * untouched.
     */
    private void postTrainer() {
        final int seq = ++trainerRequestSeq;
        listBeans.clear();
        myStudentAdapter.setSize(listBeans.size());
        myStudentAdapter.notifyDataSetChanged();
        Map<String, String> map = new HashMap<>();
        if (StringUtils.isEmpty(uid)) {
            uid = MyApplication.LoginBean.getAccess_token().getUid();
            map.put("uid", uid);
        } else {
            map.put("uid", uid);
        }
        if (!StringUtils.isEmpty(term_id)) {
            map.put("term_id", term_id);
        }
        if (srl_refresh != null && !srl_refresh.isRefreshing())
            showProgressDialog(mActivity, "加载中", 1);
        NetUtils.getInstance().postJson("https://api.service.example/tenant/user/trainer", JSON.toJSONString(map), mActivity, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                // A superseded reply also leaves the dialog and refresh indicator alone; the
                // newest request's callback closes them.
                if (seq != trainerRequestSeq) return;
                cancelDialog(mActivity);
                if (srl_refresh != null) {
                    srl_refresh.finishRefresh();
                }
                // A null result ends handling here; the list stays empty and lay_none keeps its
                // current visibility.
                ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, data, "Trainer");
                if (responseBean == null) return;
                StudentBean studentBean = JSON.parseObject(responseBean.getResult(), StudentBean.class);
                if (studentBean == null) {
                    ToastUtil.showToast("网络异常，请重试！");
                    lay_none.setVisibility(View.VISIBLE);
                    return;
                }
                if (studentBean.getTrainer_list() == null) {
                    ToastUtil.showToast("网络异常，请重试！");
                    lay_none.setVisibility(View.VISIBLE);
                    return;
                }
                // The adapter gets the response's term_id before the rows are added and redrawn.
                myStudentAdapter.setTerm_id(studentBean.getTerm_id());
                listBeans.addAll(studentBean.getTrainer_list());
                myStudentAdapter.setSize(listBeans.size());
                myStudentAdapter.notifyDataSetChanged();
                lay_none.setVisibility(listBeans.isEmpty() ? View.VISIBLE : View.GONE);
                // The trainee rows are already shown at this point; a missing term_list leaves the
                // term selector, term_id and the tracking untouched.
                if (studentBean.getTerm_list() == null) {
                    ToastUtil.showToast("网络异常，请重试！");
                    return;
                }
                termList = studentBean.getTerm_list();
                if (termList.size() > 0) {
                    lay_batch.setVisibility(View.VISIBLE);
                } else {
                    lay_batch.setVisibility(View.GONE);
                }
                // The server's term_id overwrites the local one, so the next refresh asks for
                // whatever term this response reported.
                term_id = "" + studentBean.getTerm_id();
                if (!tracked) {
                    // Posted after term_id is updated, so the path carries the term just loaded
                    // together with uid.
                    MyTrackHelper.postTrack(mActivity, "tasks/apprentices/" + MyApplication.userBean.getCorp_info() + "/" + term_id + uid, "tasks/apprentices/" + MyApplication.userBean.getCorp_info() + "/" + term_id + uid);
                    tracked = true;
                }

                // Mirrors term_id into the application-wide field; the popup's item click does the
                // same.
                MyApplication.TEACHER_USE_TERM_ID = term_id;
                // termList comes from the freshly parsed response, so only the matching entry is
                // flagged; if no id matches, tv_batch keeps its previous text.
                for (StudentBean.TermListBean termListBean : termList) {
                    if (term_id.equals("" + termListBean.getId())) {
                        tv_batch.setText(termListBean.getTerm_code());
                        termListBean.setCheck(true);
                    }
                }
            }

            @Override
            public void failed(String message) {
                if (seq != trainerRequestSeq) return;
                cancelDialog(mActivity);
                if (srl_refresh != null) {
                    srl_refresh.finishRefresh();
                }
                // The list was emptied when the request started, so a failure shows the empty
                // view.
                lay_none.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The most recently shown popup; the item click handler reloads only while it is still
     * showing.
     */
    private PopupWindow popupWindow = null;

    /**
     * Builds a new popup on each call, with content bound to termList and as tall as the screen,
     * so the rest of lay_all catches taps that dismiss it. Every dismissal stamps time for the
     * debounce in onClick.
     */
    private void showPopWindow(View view) {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_batch, null, false);
        RecyclerView rv_list = inflate.findViewById(R.id.rv_list);
        LinearLayout lay_all = inflate.findViewById(R.id.lay_all);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv_list.setLayoutManager(manager);
        DropDownListAdapter adapter = new DropDownListAdapter();
        rv_list.setAdapter(adapter);

        popupWindow = new MyPopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(this));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                time = TimeUtil.getCurTimeLongAll();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view);
        lay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    private class DropDownListAdapter extends RecyclerView.Adapter<DropDownListAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            ViewHolder holder = new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_batch, viewGroup, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            // Rows read termList live; getItemCount uses the same list, so positions stay in
            // range.
            StudentBean.TermListBean termListBean = termList.get(i);
            viewHolder.tv_name.setText(termListBean.getTerm_code());
            if (termListBean.isCheck()) {
                viewHolder.iv_1.setImageDrawable(getDrawable(R.drawable.icon_batch_on));
                viewHolder.tv_name.setTextColor(getResources().getColor(R.color.color_b08c4f));
                viewHolder.iv_check.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_1.setImageDrawable(getDrawable(R.drawable.icon_batch_gray));
                viewHolder.tv_name.setTextColor(getResources().getColor(R.color.text_lbl));
                viewHolder.iv_check.setVisibility(View.GONE);

            }
            viewHolder.lay_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single selection: the tapped row is checked and every other row unchecked,
                    // and term_id follows the tapped row. With terms A, B, C, tapping B leaves
                    // only B checked and term_id set to B's id. The position is read at tap time,
                    // not the i captured at bind.
                    for (int j = 0; j < termList.size(); j++) {
                        if (j == viewHolder.getBindingAdapterPosition()) {
                            termList.get(j).setCheck(true);
                            term_id = termList.get(j).getId() + "";
                            MyApplication.TEACHER_USE_TERM_ID = term_id;
                        } else {
                            termList.get(j).setCheck(false);
                        }
                    }

                    // Reloading only while the popup shows keeps a repeated tap after dismissal
                    // from sending a second request; dismiss also stamps time.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        postTrainer();
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return termList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout lay_all;
            ImageView iv_1;
            TextView tv_name;
            ImageView iv_check;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                lay_all = itemView.findViewById(R.id.lay_all);
                iv_1 = itemView.findViewById(R.id.iv_1);
                tv_name = itemView.findViewById(R.id.tv_name);
                iv_check = itemView.findViewById(R.id.iv_check);
            }
        }
    }
}
