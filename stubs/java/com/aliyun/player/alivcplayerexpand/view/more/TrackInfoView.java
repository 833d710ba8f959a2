/* Stand-in for the Aliyun player widgets (not served here): lists the definition tracks, one row each, and reports the one clicked. */
package com.aliyun.player.alivcplayerexpand.view.more;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.player.nativeclass.TrackInfo;

import java.util.List;

public class TrackInfoView extends LinearLayout {

    private OnDefinitionChangedListrener listener;
    private TrackInfo currentTrackInfo;

    public TrackInfoView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public interface OnDefinitionChangedListrener {
        void onDefinitionChanged(TrackInfo selectTrackInfo);
    }

    public void setOnDefinitionChangedListener(OnDefinitionChangedListrener listener) {
        this.listener = listener;
    }

    public void setTrackInfoLists(List<TrackInfo> trackInfoList) {
        removeAllViews();
        for (int i = 0; i < trackInfoList.size(); i++) {
            final TrackInfo trackInfo = trackInfoList.get(i);
            TextView row = new TextView(getContext());
            row.setText(String.valueOf(i + 1));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTrackInfo(trackInfo);
                    if (listener != null) {
                        listener.onDefinitionChanged(trackInfo);
                    }
                }
            });
            row.setTag(trackInfo);
            addView(row);
        }
        setCurrentTrackInfo(currentTrackInfo);
    }

    public void setCurrentTrackInfo(TrackInfo trackInfo) {
        currentTrackInfo = trackInfo;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(getChildAt(i).getTag() == trackInfo);
        }
    }
}
