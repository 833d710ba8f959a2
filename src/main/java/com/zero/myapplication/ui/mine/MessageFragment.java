/*
 * Shows one list of notifications, tasks or messages, and loads it page by page from the server
 * into a list shared with MessageAdapter. The "TYPE" argument picks the list, is sent as the
 * request type, and also sets the adapter mode. Pull-to-refresh empties the list and resets the
 * page counter before reloading. Reaching the bottom of a scrolled list requests the next page
 * unless the loaded count already equals the server total. A failed request replaces the list with
 * a retry layout.
 */
package com.zero.myapplication.ui.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.MessageBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.LayoutNone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MessageFragment extends BaseFragment {
    /**
     * The index comes back in initUI as the list type: 0 for tasks, 1 for messages.
     */
    public static MessageFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("TYPE", index);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private RefreshLayout srl_refresh;
    private RecyclerView rv_list;
    private LayoutNone lay_none;
    private MassageActivity mActivity;
    private MessageAdapter messageAdapter;

    /**
     * Zero-based page sent with each request; it advances only after a successful response leaves
     * the list non-empty.
     */
    private int onPage = 0;
    private final int page_size = 10;
    private int page_Total = 0;
    /**
     * The latest parsed response; its total decides whether scrolling to the bottom loads more.
     */
    private MessageBean messageBean;
    /**
     * Handed to the adapter as-is, so this fragment owns every change to it.
     */
    private List<MessageBean.MessagesBean> messagesList = new ArrayList<>();
    /**
     * 0 任务
     * 1 消息
     */
    private int index;


    @Override
    protected int getLayout() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initUI(View view) {
        // The host must be a MassageActivity, otherwise this cast throws.
        mActivity = ((MassageActivity) activity);
        index = getArguments().getInt("TYPE");
        srl_refresh = view.findViewById(R.id.srl_refresh);
        rv_list = view.findViewById(R.id.rv_list);
        lay_none = view.findViewById(R.id.lay_none);
    }

    @Override
    protected void initListener() {
        srl_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新，清空列表后从第一页重新加载
                messagesList.clear();
                // Notified right after clearing so the RecyclerView drops its rows before the
                // reload appends new ones.
                messageAdapter.notifyDataSetChanged();
                onPage = 0;
                getMessage();
            }
        });
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //判断RecyclerView的状态是 空闲时 同时 是最后一条可见的item 时才加载
                    if (!recyclerView.canScrollVertically(1) && recyclerView.canScrollVertically(-1)) {
                        // Total is compared as a string with the row count: total "10" with 10
                        // rows shows the toast, while total "0" always goes on to request.
                        if (messageBean.getTotal().equals(messagesList.size() + "") && !messageBean.getTotal().equals("0")) {
                            ToastUtil.showToast("没有更多了！");
                        } else {
                            getMessage();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        //创建布局管理
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv_list.setLayoutManager(layoutManager);
        //创建适配器,并且设置
        messageAdapter = new MessageAdapter(mActivity, messagesList, index);
        rv_list.setAdapter(messageAdapter);
        getMessage();
    }

    @Override
    protected void setError(String error, int index) {
        lay_none.setVisibility(View.VISIBLE);
        lay_none.setNone(R.drawable.icon_no_web, error, false);
        rv_list.setVisibility(View.GONE);
        // This index is the error kind, not the list type. Kind 0 makes the placeholder a retry
        // button that switches to its loading state and reloads; any other kind makes taps do
        // nothing.
        if (index == 0) {
            lay_none.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lay_none.setNone(R.drawable.icon_no_web, error, true);
                    getMessage();
                }
            });
        } else {
            lay_none.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * 获取消息列表
     */
    private void getMessage() {
        // Without a login, no request is sent and no dialog is shown.
        if (MyApplication.LoginBean == null) {
            return;
        }
        // The dialog is skipped during pull-to-refresh, since the refresh header already shows
        // progress.
        if (srl_refresh != null && !srl_refresh.isRefreshing()) {
            mActivity.showProgressDialog(mActivity, "加载中", 0);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page", onPage + "");
        map.put("page_size", page_size);
        map.put("type", index + "");
        // cid is sent only when a company has been chosen.
        if (!StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp())) {
            map.put("cid", MyApplication.LoginBean.getChose_corp());
        }
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        NetUtils.getInstance().postJson("https://stapi.sample.example/push/message/user-list", JSON.toJSONString(map), mActivity, new RequestCallback<String>() {
            @Override
            public void success(String result) throws JSONException {
                Log.e("xiaoxi", "=====: " + result.toString());
                try {
                    if (srl_refresh != null) {
                        srl_refresh.finishRefresh();
                    }
                    mActivity.cancelDialog(mActivity);
                    ResponseBean bean = NetUtils.checkRequRequest(mActivity, result, "messagelist");
                    // A null result from checkRequRequest leaves the list and page counter
                    // unchanged.
                    if (bean == null) {
                        return;
                    }
                    messageBean = JSON.parseObject(bean.getResult(), MessageBean.class);
                    // Pages are appended, so a refresh must clear the list first or rows would
                    // repeat.
                    messagesList.addAll(messageBean.getMessages());
                    // Zero rows after appending means nothing at all has loaded, so the empty
                    // layout is shown with text matching the list type.
                    if (messagesList.size()==0){
                        lay_none.setVisibility(View.VISIBLE);
                        if (index==0){
                            lay_none.setNone(R.drawable.icon_no_infor, "暂无任务通知", false);
                        }else{
                            lay_none.setNone(R.drawable.icon_no_infor, "暂无消息通知", false);
                        }
                    }else {
                        lay_none.setVisibility(View.GONE);
                        rv_list.setVisibility(View.VISIBLE);
                        // The counter advances whenever the combined list is non-empty, even if
                        // this page added nothing.
                        onPage++;
                        messageAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Any exception while parsing or binding closes the dialog and shows a toast;
                    // the refresh header was already finished above.
                    mActivity.cancelDialog(mActivity);
                    ToastUtil.showToast("网络异常，请重试！");
                }
            }

            @Override
            public void failed(String error) {
                if (srl_refresh != null) {
                    srl_refresh.finishRefresh();
                }
                mActivity.cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，获取消息列表失败！");
                // Kind 0 gives the placeholder a retry tap and hides the list.
                setError("网络异常，请点击重试", 0);
            }
        });
    }
}
