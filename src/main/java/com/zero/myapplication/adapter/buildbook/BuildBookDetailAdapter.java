/*
 * Feeds the grid inside a building-book row: one cell per series entry, followed by one media cell
 * when the media count is above 0. Series cells show a title and, when voice_url is non-empty, a
 * voice icon. The media cell shows the cover with either a count overlay or a video play icon.
 * Clicks send the cell position to the listener set by the outer adapter, which uses the same
 * order to tell the media cell from series cells. setData swaps in another entry's series and
 * media and redraws, so one instance serves a recycled row.
 */
package com.zero.myapplication.adapter.buildbook;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zero.myapplication.R;
import com.zero.myapplication.bean.buildingbook.BuildingBookBean;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class BuildBookDetailAdapter extends RecyclerView.Adapter<BuildBookDetailAdapter.ViewHolder> implements View.OnClickListener {

    private MyBaseActivity mContext;
    private List<BuildingBookBean.ListBean.EbSeriesBean> ebSeriesBeans = new ArrayList<>();
    private BuildingBookBean.ListBean.EbMediaBean ebMediaBean;
    private OnItemClickListener mOnItemClickListener = null;

    public BuildBookDetailAdapter(MyBaseActivity mContext, BuildingBookBean.ListBean listBean) {
        this.mContext = mContext;
        // Stores the entry's series list by reference; it is replaced, not copied, by setData.
        this.ebSeriesBeans = listBean.getEb_series();
        this.ebMediaBean = listBean.getEb_media();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    @Override
    public BuildBookDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_buildingbook_detail, parent, false);
        // The cast assumes the parent grid uses a StaggeredGridLayoutManager. Each cell is a
        // square one third of the screen wide: 360 px on a 1080 px screen.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        layoutParams.width = ScreenUtil.getCurrentScreenWidth() / 3;
        layoutParams.height = ScreenUtil.getCurrentScreenWidth() / 3;
        BuildBookDetailAdapter.ViewHolder viewHolder = new BuildBookDetailAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BuildBookDetailAdapter.ViewHolder viewHolder, final int position) {
        // the media cell follows the series cells
        if (ebSeriesBeans == null || position >= ebSeriesBeans.size()) {
            viewHolder.rlay_detail_accessory.setVisibility(View.GONE);
            viewHolder.rlay_detail_image.setVisibility(View.VISIBLE);
            GlideEngine.loadImage(viewHolder.riv_image, ebMediaBean.getCover(), R.drawable.icon_square_bg);

            // More than one item shows the count, the title and the shaded overlay and hides the
            // play icon. A single item hides those and shows the play icon only for media_type
            // "1"; other types keep the icon's previous visibility.
            if (ebMediaBean.getMedia_num() > 1) {
                viewHolder.tv_image_no.setText("" + ebMediaBean.getMedia_num());
                viewHolder.tv_image_title.setVisibility(View.VISIBLE);
                viewHolder.tv_mengban.setVisibility(View.VISIBLE);
                viewHolder.iv_image_play.setVisibility(View.GONE);
            } else {
                viewHolder.tv_image_no.setText("");
                viewHolder.tv_image_title.setVisibility(View.GONE);
                viewHolder.tv_mengban.setVisibility(View.GONE);
                if (ebMediaBean.getMedia_type().equals("0")) {
                    viewHolder.iv_image_play.setVisibility(View.GONE);
                } else if (ebMediaBean.getMedia_type().equals("1")) {
                    viewHolder.iv_image_play.setVisibility(View.VISIBLE);
                    viewHolder.iv_image_play.setImageResource(R.drawable.icon_video_house);
                }
            }
        } else {
            viewHolder.rlay_detail_accessory.setVisibility(View.VISIBLE);
            viewHolder.rlay_detail_image.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(ebSeriesBeans.get(position).getVoice_url())) {
                viewHolder.iv_voice.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_voice.setVisibility(View.GONE);
            }
            viewHolder.tv_detail_title.setText(ebSeriesBeans.get(position).getSeries_title());
        }

        // The click listener passes on the position bound here, so the outer adapter receives
        // indices in series-then-media order.
        viewHolder.cv_book_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(viewHolder.cv_book_detail, position);
                }
            }
        });
    }

    /**
     * Replaces both data sources and redraws, so the cell count and the cell kinds come from the
     * new entry.
     */
    public void setData(BuildingBookBean.ListBean listBean) {
        this.ebSeriesBeans = listBean.getEb_series();
        this.ebMediaBean = listBean.getEb_media();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // n series with media count above 0 gives n+1 cells; n series without media gives n; media
        // alone gives 1; otherwise 0. For example, 3 series and 2 media items give 4 cells.
        if (ebMediaBean != null && ebMediaBean.getMedia_num() > 0 && ebSeriesBeans!=null &&ebSeriesBeans.size() > 0) {
            return ebSeriesBeans.size() + 1;
        } else if ((ebMediaBean == null || ebMediaBean.getMedia_num() == 0) && ebSeriesBeans!=null && ebSeriesBeans.size() > 0) {
            return ebSeriesBeans.size();
        } else if (ebMediaBean != null && ebMediaBean.getMedia_num() > 0 && (ebSeriesBeans == null || ebSeriesBeans.size() == 0)) {
            return 1;
        } else {
            return 0;
        }

    }


    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids change whenever the data changes.
        return position;
    }

    @Override
    public void onClick(View v) {
        if (ButtonUtil.isDoubleClick(mContext)) {
            return;
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cv_book_detail;
        private RelativeLayout rlay_detail_accessory;
        private RelativeLayout rlay_detail_image;
        private ImageView iv_icon;
        private ImageView iv_voice;
        private ImageView iv_image_play;
        private TextView tv_detail_title;
        private TextView tv_image_no;
        private TextView tv_image_title;
        private TextView tv_mengban;
        private RoundImageView riv_image;

        public ViewHolder(View itemView) {
            super(itemView);
            cv_book_detail = itemView.findViewById(R.id.cv_book_detail);
            rlay_detail_accessory = itemView.findViewById(R.id.rlay_detail_accessory);
            rlay_detail_image = itemView.findViewById(R.id.rlay_detail_image);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            iv_voice = itemView.findViewById(R.id.iv_voice);
            iv_image_play = itemView.findViewById(R.id.iv_image_play);
            tv_detail_title = itemView.findViewById(R.id.tv_detail_title);
            tv_image_no = itemView.findViewById(R.id.tv_image_no);
            tv_image_title = itemView.findViewById(R.id.tv_image_title);
            tv_mengban = itemView.findViewById(R.id.tv_mengban);
            riv_image = itemView.findViewById(R.id.riv_image);

            // The card is one third of the screen width minus 20dp. The main icon is 35% of the
            // card and the voice icon 22%. On a 1080 px screen where 20dp is 60 px, that gives a
            // 300 px card, a 105 px icon and a 66 px voice icon.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) cv_book_detail.getLayoutParams();
            linearParams.width = ScreenUtil.getCurrentScreenWidth() / 3 - ScreenUtil.dp2Px(20);
            linearParams.height = ScreenUtil.getCurrentScreenWidth() / 3 - ScreenUtil.dp2Px(20);

            LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) iv_icon.getLayoutParams();
            linearParams1.width = (int) (linearParams.width * 0.35);
            linearParams1.height = linearParams1.width;

            RelativeLayout.LayoutParams linearParams2 = (RelativeLayout.LayoutParams) iv_voice.getLayoutParams();
            linearParams2.width = (int) (linearParams.width * 0.22);
            linearParams2.height = linearParams2.width;

        }
    }

    //定义接口
    public interface OnItemClickListener {
        /**
         * The position counts series cells from 0, and the media cell comes after the last series
         * cell.
         */
        void onItemClick(View view, int position);
    }
}
