/*
 * Lists review entries (CommonBean.RateListBean) in a RecyclerView using the item_common row. Each
 * bind loads the avatar through GlideEngine.loadImageFace with the avatar and full name, then
 * fills name, comment text and time.
 */
package com.zero.myapplication.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zero.myapplication.R;
import com.zero.myapplication.bean.CommonBean;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.view.RoundImageView;

import java.util.List;

public class CommonAdapter extends RecyclerView.Adapter<CommonAdapter.ViewHolder> {
    /**
     * Kept by reference from the constructor; it must be non-null, since getItemCount calls size()
     * on it.
     */
    private List<CommonBean.RateListBean> rateListBeanList;
    private Activity mActivity;
    public CommonAdapter( Activity activity,List<CommonBean.RateListBean> rateListBeans) {
        this.mActivity = activity;
        this.rateListBeanList = rateListBeans;
    }
    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params come from it.
        return new CommonAdapter.ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_common, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CommonBean.RateListBean bean = rateListBeanList.get(position);
        GlideEngine.loadImageFace(holder.riv_face,bean.getAvatar(),bean.getFullname());
        holder.tv_common_name.setText(bean.getFullname());
        holder.tv_content.setText(bean.getComments());
        String ctime = bean.getCtime();
       // An empty ctime clears tv_time and ends binding early.
       // Anything added after this check is skipped for such rows.
       if(StringUtils.isEmpty(ctime)){
           holder.tv_time.setText("");
           return;
       }
       holder.tv_time.setText(ctime);


    }

    @Override
    public int getItemCount() {
        // Row count follows the list's current size; changes need a notify call from the owner to
        // be shown.
        return rateListBeanList.size();
    }

    /**
     * Holds the four views found once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView riv_face;//头像
        private TextView tv_common_name;//评论人姓名
        private TextView tv_time;//评论时间
        private TextView tv_content;//评论内容

        public ViewHolder(View itemView) {
            super(itemView);
            riv_face = itemView.findViewById(R.id.riv_face);
            tv_common_name = itemView.findViewById(R.id.tv_common_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }
}
