/*
 * An edit text whose right compound drawable serves as a clear button. setDrawable decides whether
 * that drawable is shown; it runs once at creation, after every text change and on every focus
 * change. onTouchEvent treats a finger release over the drawable as a request to clear the text.
 */
package com.zero.myapplication.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击清空内容
 */
public class EditViewWithDel extends AppCompatEditText {
    private Drawable mDelDrawable;

    public EditViewWithDel(Context context) {
        super(context);
        init(context);
    }

    public EditViewWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditViewWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mDelDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setDrawable();
            }
        });
        setDrawable();
    }

    private void setDrawable() {
        // Left, top and bottom drawables (indices 0, 1 and 3) are passed back unchanged. Only the
        // right slot is toggled, so after init it holds either mDelDrawable or null.
        Drawable[] drawables = getCompoundDrawables();
        if (length() > 0 && isFocused()) {
            setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], mDelDrawable, drawables[3]);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], null, drawables[3]);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setDrawable();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable. It is null while the icon is hidden, so taps then fall
        // through to normal editing.
        Drawable right = getCompoundDrawables()[2];
        // The hit zone is the icon's width to the left of the right padding: with width 600,
        // padding 20 and an icon 48 wide, any x of 532 or more counts.
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getIntrinsicWidth()) {
            // Clearing the text fires afterTextChanged, which hides the icon again because the
            // text is now empty.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
