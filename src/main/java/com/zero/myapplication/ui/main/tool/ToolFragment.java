/*
 * Shows a four-column grid of tool channels and routes each tap according to the channel's type.
 * newInstance serializes the channel list to JSON in the fragment arguments, and initUI parses it
 * back. setData can replace the list later. The adapter is built in initData and reads the
 * channelBeans field on every bind and count, so swapping or refilling that field is enough for it
 * to see new data. A tap opens an activity, asks the hosting MainActivity to open a mini program,
 * or passes the channel's res and type to the externally set toolClickCallBack.
 */
package com.zero.myapplication.ui.main.tool;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.ToolBean;
import com.zero.myapplication.ui.base.BaseFragment;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.buildingbook.BuildingBookActivity;
import com.zero.myapplication.ui.jswebview.WebActivity;
import com.zero.myapplication.ui.jswebview.experts.ExpertsTalkActivity;
import com.zero.myapplication.ui.jswebview.talk.H5ToolTalkActivity;
import com.zero.myapplication.ui.main.MainActivity;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ThreadUtils;
import com.zero.myapplication.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ToolFragment extends BaseFragment {

    private RecyclerView rv_tool;
    private MyToolAdapter myToolAdapter;
    /**
     * Backing list for the adapter; initUI replaces this instance with the parsed arguments when
     * they are non-empty, otherwise the empty list stays.
     */
    private List<ToolBean.ChannelBean> channelBeans = new ArrayList<>();
    /**
     * The base activity cast in initUI, so this fragment must be hosted by MainActivity or the
     * cast throws ClassCastException.
     */
    private MainActivity mActivity;

    /**
     * The list travels through the Bundle as a JSON string under "ListBean" so it survives
     * fragment recreation without the bean being Parcelable; an empty list becomes "[]".
     */
    public static ToolFragment newInstance(List<ToolBean.ChannelBean> channelBeans) {
        ToolFragment toolFragment = new ToolFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ListBean", JSON.toJSONString(channelBeans));
        toolFragment.setArguments(bundle);
        return toolFragment;
    }

    /**
     * The list is cleared before the adapter check, so a call made before initData has created the
     * adapter leaves the list empty and keeps none of the new items.
     */
    public void setData(List<ToolBean.ChannelBean> channelBeans) {
        this.channelBeans.clear();
        if (myToolAdapter == null) {
            return;
        }
        // The adapter is notified of the empty list before the refill, so it never sees a size
        // change it was not told about.
        myToolAdapter.notifyDataSetChanged();
        this.channelBeans.addAll(channelBeans);
        myToolAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_tool;
    }

    @Override
    protected void initUI(View view) {
        // getArguments() is set only through newInstance; creating the fragment another way leaves
        // it null and this line throws.
        String string = getArguments().getString("ListBean");
        if (!StringUtils.isEmpty(string)) {
            channelBeans = JSON.parseArray(string, ToolBean.ChannelBean.class);
        }
        mActivity = (MainActivity) activity;
        rv_tool = view.findViewById(R.id.rv_tool);
    }

    @Override
    protected void setError(String errorMessage, int errorType) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Four spans in a vertical staggered grid, so eight channels fill two rows of four.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv_tool.setLayoutManager(layoutManager);
        myToolAdapter = new MyToolAdapter();
        rv_tool.setAdapter(myToolAdapter);
    }

    private class MyToolAdapter extends RecyclerView.Adapter<MyToolAdapter.ViewHolder> {
        @NonNull
        @Override
        public MyToolAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the activity's inflater and attachToRoot false, so the RecyclerView
            // adds the row itself.
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_tool, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // position comes from getItemCount, which reads the same field, so it stays in range
            // as long as the list is only changed together with a notify.
            final ToolBean.ChannelBean bean = channelBeans.get(position);
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The gray tool icon is passed as the fallback image while bean.getIcon()
                    // loads or fails.
                    GlideEngine.loadImage(holder.iv_tool, bean.getIcon(), R.drawable.icon_toolicon_gray);
                    holder.tv_tool.setText(bean.getTitle());
                    // The dot is always hidden here because rows are recycled and no channel data
                    // controls it.
                    holder.tv_dot.setVisibility(View.GONE);
                    // The listener captures this bind's bean, so a recycled row always routes by
                    // the channel it currently shows.
                    holder.lay_tool.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Types "0" and "5" are handed to the callback, and "1" to "4" are
                            // handled here; any other value falls through and the tap does
                            // nothing.
                            switch (bean.getChannel_type()) {
                                case "0":
                                    if (toolClickCallBack != null) {
                                        toolClickCallBack.onClick(bean.getRes(), bean.getChannel_type());
                                    }
                                    break;
                                case "1":
                                    // Type "1" picks a built-in tool by res; only "walkman" and
                                    // "estatebook" are known, anything else shows a toast.
                                    if (bean.getRes().equals("walkman")) {
                                        Intent intent = new Intent(mActivity, H5ToolTalkActivity.class);
                                        // The H5 page gets the current user's uid and company cid
                                        // from MyApplication.userBean, which must be loaded by
                                        // now.
                                        intent.putExtra("IP", "https://h5.app.example/#/walkman/index?uid=" + MyApplication.userBean.getUser_info().getUid() + "&cid=" + MyApplication.userBean.getCorp_info().getCid());
                                        mActivity.startActivity(intent);
                                    } else if (bean.getRes().equals("estatebook")) {
                                        // 跳转楼书
                                        Intent intent = new Intent(mActivity, BuildingBookActivity.class);
                                        mActivity.startActivity(intent);
                                    } else {
                                        ToastUtil.showToast("工具未识别！");
                                    }
                                    break;
                                case "2":
                                    // 跳转网页
                                    Intent web_intent = new Intent(mActivity, WebActivity.class);
                                    // For type "2", res holds the URL itself and is passed to
                                    // WebActivity under the same "IP" extra key used for the other
                                    // web screens.
                                    web_intent.putExtra("IP", bean.getRes());
                                    mActivity.startActivity(web_intent);
                                    break;
                                case "3":
                                    // 跳转小程序
                                    mActivity.jumpSmallProgram(bean.getRes(), "");
                                    break;
                                case "4":
                                    // 专家列表
                                    String webUrl = "https://h5.app.example/#/expert/list";
                                    if (MyApplication.LoginBean != null) {
                                        if (StringUtils.isEmpty(MyApplication.LoginBean.getChose_corp())) {
                                            webUrl = "https://h5.app.example/#/expert/list?uid=" + MyApplication.LoginBean.getAccess_token().getUid();
                                        } else {
                                            webUrl = "https://h5.app.example/#/expert/list?cid=" + MyApplication.LoginBean.getChose_corp() + "&uid=" + MyApplication.LoginBean.getAccess_token().getUid();
                                        }
                                    }
                                    Intent expert_intent = new Intent(mActivity, ExpertsTalkActivity.class);
                                    expert_intent.putExtra("IP", webUrl);
                                    mActivity.startActivity(expert_intent);
                                    break;
                                case "5":
                                    if (toolClickCallBack != null) {
                                        toolClickCallBack.onClick(bean.getRes(), bean.getChannel_type());
                                    }
                                    break;
                            }
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            return channelBeans.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout lay_tool;
            private ImageView iv_tool;
            private TextView tv_dot;
            private TextView tv_tool;

            public ViewHolder(View view) {
                super(view);
                lay_tool = (LinearLayout) view.findViewById(R.id.lay_tool);
                iv_tool = (ImageView) view.findViewById(R.id.iv_tool);
                tv_dot = view.findViewById(R.id.tv_dot);
                tv_tool = view.findViewById(R.id.tv_tool);
            }
        }
    }


    /**
     * Set by the host before taps happen; when it is null, taps on type "0" and "5" channels are
     * silently ignored.
     */
    public ToolClickCallBack toolClickCallBack;

    public interface ToolClickCallBack {
        void onClick(String res, String channel_type);
    }
}
