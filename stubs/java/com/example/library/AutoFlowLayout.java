/* Stand-in for the AutoFlowLayout library (not served by any registry here): lays the adapter's
   views out left to right, wrapping into rows; shows at most one row in single-line mode, else at
   most rowNumbers rows (0: no limit). Views past the last shown row are not laid out. */
package com.example.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoFlowLayout extends ViewGroup {
    private FlowAdapter<?> mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private boolean mSingleLine;
    private int mRowNumbers;

    public AutoFlowLayout(Context context) {
        super(context);
    }

    public AutoFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FlowAdapter<?> adapter) {
        mAdapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final View view = adapter.getView(i);
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, view);
                    }
                }
            });
            addView(view);
        }
    }

    public FlowAdapter<?> getAdapter() {
        return mAdapter;
    }

    public void clearViews() {
        removeAllViews();
    }

    public void setSingleLine(boolean singleLine) {
        mSingleLine = singleLine;
        requestLayout();
    }

    public void setRowNumbers(int rowNumbers) {
        mRowNumbers = rowNumbers;
        requestLayout();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private int maxRows() {
        return mSingleLine ? 1 : mRowNumbers > 0 ? mRowNumbers : Integer.MAX_VALUE;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /** Places the children (or only measures when layout is false); returns the used height. */
    private int flow(int width, boolean layout) {
        int maxRight = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int rows = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x + w > maxRight && x > getPaddingLeft()) {
                if (++rows > maxRows()) {
                    if (layout) {
                        for (int j = i; j < getChildCount(); j++) {
                            getChildAt(j).layout(0, 0, 0, 0);
                        }
                    }
                    break;
                }
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x + lp.leftMargin, y + lp.topMargin,
                        x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        return y + rowHeight + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = Integer.MAX_VALUE;
        }
        int height = flow(width, false);
        setMeasuredDimension(width == Integer.MAX_VALUE ? getSuggestedMinimumWidth() : width,
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l, true);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
