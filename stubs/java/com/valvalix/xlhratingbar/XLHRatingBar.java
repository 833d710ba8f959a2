/* Stand-in for the XLHRatingBar library (not served by any registry here): a row of numStars stars
   in half steps. Each star is made by its own instance of the IRatingView class that the layout
   names (ratingViewClass); a click on a star's left half rates it half, on the right half full. */
package com.valvalix.xlhratingbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class XLHRatingBar extends LinearLayout {
    private int mNumStars;
    private float mRating;
    private String mRatingViewClass;
    private final List<IRatingView> mRatingViews = new ArrayList<>();
    private OnRatingChangeListener mOnRatingChangeListener;

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, com.zero.myapplication.R.styleable.XlHRatingBar);
        mNumStars = a.getInt(com.zero.myapplication.R.styleable.XlHRatingBar_numStars, 5);
        mRating = a.getFloat(com.zero.myapplication.R.styleable.XlHRatingBar_rating, 0);
        mRatingViewClass = a.getString(com.zero.myapplication.R.styleable.XlHRatingBar_ratingViewClass);
        a.recycle();
        setOrientation(HORIZONTAL);
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        removeAllViews();
        mRatingViews.clear();
        for (int i = 0; i < mNumStars; i++) {
            IRatingView ratingView = newRatingView();
            ViewGroup star = ratingView.getRatingView(getContext(), i, mNumStars);
            final float[] touchX = {-1};
            final int index = i;
            star.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touchX[0] = event.getX();
                    return false;
                }
            });
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean half = touchX[0] >= 0 && touchX[0] < v.getWidth() / 2f;
                    touchX[0] = -1;
                    setRating(index + (half ? 0.5f : 1f));
                }
            });
            addView(star);
            mRatingViews.add(ratingView);
        }
        showRating();
    }

    private IRatingView newRatingView() {
        if (mRatingViewClass == null) {
            return new DefaultRatingView();
        }
        try {
            return (IRatingView) Class.forName(mRatingViewClass).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("ratingViewClass " + mRatingViewClass, e);
        }
    }

    private void showRating() {
        for (int i = 0; i < mRatingViews.size(); i++) {
            int state = mRating >= i + 1 ? 2 : mRating >= i + 0.5f ? 1 : 0;
            mRatingViews.get(i).setCurrentState(state, i, mNumStars);
        }
    }

    public float getRating() {
        return mRating;
    }

    public void setRating(float rating) {
        mRating = rating;
        showRating();
        if (mOnRatingChangeListener != null) {
            mOnRatingChangeListener.onChange(rating, (int) Math.ceil(rating) - 1);
        }
    }

    public int getNumStars() {
        return mNumStars;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mOnRatingChangeListener = listener;
    }

    public interface OnRatingChangeListener {
        void onChange(float ratingCount, int currentIndex);
    }

    /** The star used when the layout names no ratingViewClass: layout rating, icon_star_* images. */
    private static class DefaultRatingView implements IRatingView {
        private ViewGroup mView;

        @Override
        public void setCurrentState(int state, int position, int starNums) {
            ImageView star = mView.findViewById(R.id.iv_star);
            star.setImageResource(state == 2 ? R.drawable.icon_star_full
                    : state == 1 ? R.drawable.icon_star_half : R.drawable.icon_star_none);
        }

        @Override
        public ViewGroup getRatingView(Context context, int position, int starNums) {
            mView = (ViewGroup) View.inflate(context, R.layout.rating, null);
            return mView;
        }
    }
}
