/* Stand-in for the GroupedRecyclerViewAdapter library (not served by any registry here): a
   FrameLayout around a RecyclerView with a GroupedRecyclerViewAdapter; while sticky, the header of
   the group at the top stays pinned over the list until the next header pushes it up. */
package com.donkingliang.groupedadapter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public class StickyHeaderLayout extends FrameLayout {
    private RecyclerView mRecyclerView;
    private FrameLayout mStickyLayout;
    private BaseViewHolder mStickyHolder;
    private RecyclerView.Adapter<?> mObservedAdapter;
    private int mStickyGroup = -1;
    private boolean isSticky = true;

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            mStickyGroup = -1;
            post(StickyHeaderLayout.this::updateStickyView);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public StickyHeaderLayout(Context context) {
        super(context);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This stub accepts any child and tracks only the first RecyclerView added; other children are
     * kept without complaint. The library throws IllegalArgumentException when the child is not a
     * RecyclerView or when a second child is added.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (mRecyclerView == null && child instanceof RecyclerView) {
            mRecyclerView = (RecyclerView) child;
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    updateStickyView();
                }
            });
            mStickyLayout = new FrameLayout(getContext());
            super.addView(mStickyLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public boolean isSticky() {
        return isSticky;
    }

    public void setSticky(boolean sticky) {
        isSticky = sticky;
        updateStickyView();
    }

    private void updateStickyView() {
        if (mRecyclerView == null) {
            return;
        }
        RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        if (adapter != mObservedAdapter) {
            if (mObservedAdapter != null) {
                mObservedAdapter.unregisterAdapterDataObserver(mObserver);
            }
            mObservedAdapter = adapter;
            if (adapter != null) {
                adapter.registerAdapterDataObserver(mObserver);
            }
            mStickyLayout.removeAllViews();
            mStickyHolder = null;
            mStickyGroup = -1;
        }
        int group = -1;
        GroupedRecyclerViewAdapter grouped = null;
        if (isSticky && adapter instanceof GroupedRecyclerViewAdapter && mRecyclerView.getChildCount() > 0) {
            grouped = (GroupedRecyclerViewAdapter) adapter;
            int first = mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(0));
            group = first < 0 ? -1 : grouped.getGroupPositionForPosition(first);
        }
        if (group < 0 || !grouped.hasHeader(group)) {
            mStickyLayout.setVisibility(GONE);
            return;
        }
        if (mStickyHolder == null) {
            mStickyHolder = grouped.onCreateViewHolder(mStickyLayout, GroupedRecyclerViewAdapter.TYPE_HEADER);
            mStickyLayout.addView(mStickyHolder.itemView);
        }
        if (group != mStickyGroup) {
            grouped.onBindHeaderViewHolder(mStickyHolder, group);
            mStickyGroup = group;
        }
        mStickyLayout.setVisibility(VISIBLE);
        // The next group's header, once it reaches the pinned one, pushes it up.
        float offset = 0;
        int nextHeader = grouped.getPositionForGroupHeader(group + 1);
        for (int i = 0; nextHeader >= 0 && i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            if (mRecyclerView.getChildAdapterPosition(child) == nextHeader) {
                offset = Math.min(0, child.getTop() - mStickyLayout.getHeight());
                break;
            }
        }
        mStickyLayout.setTranslationY(offset);
    }
}
