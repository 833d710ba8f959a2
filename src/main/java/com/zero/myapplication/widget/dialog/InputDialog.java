/*
 * Builds and shows, entirely in code, a dialog with a title, one text field and two equal-width
 * text buttons. Builder setters collect the title, the button labels and a listener. show then
 * assembles the views, wires the buttons and displays the dialog. Either button dismisses the
 * dialog first and then reports to the listener. Confirm passes along the field's text.
 */
package com.zero.myapplication.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zero.myapplication.ui.base.BaseDialog;

/**
 * 输入对话框：标题 + 输入框 + 取消/确定，确定时把输入内容交给监听
 */
public final class InputDialog {

    public static class Builder {
        private final Context mContext;
        private String mTitle;
        /**
         * These are the default labels, which setConfirm and setCancel replace. A null passed
         * there shows as empty text.
         */
        private String mConfirm = "确定";
        private String mCancel = "取消";
        private OnListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setConfirm(String confirm) {
            mConfirm = confirm;
            return this;
        }

        public Builder setCancel(String cancel) {
            mCancel = cancel;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog with new views from the current settings, so one builder
         * can show several dialogs.
         */
        public BaseDialog show() {
            final BaseDialog dialog = new BaseDialog(mContext);
            // Must run before setContentView, which the window requires for feature requests.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 16dp converted to pixels and truncated by the cast: density 2.0 gives 32 px, 1.5
            // gives 24, and 1.33 gives 21.
            int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);

            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);

            TextView tvTitle = new TextView(mContext);
            // A title left unset shows as empty text and still takes its row.
            tvTitle.setText(mTitle);
            tvTitle.setTextSize(16);
            tvTitle.setTextColor(Color.BLACK);
            tvTitle.setGravity(Gravity.CENTER);
            root.addView(tvTitle);

            final EditText etInput = new EditText(mContext);
            root.addView(etInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            LinearLayout buttons = new LinearLayout(mContext);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            TextView tvCancel = new TextView(mContext);
            tvCancel.setText(mCancel);
            tvCancel.setGravity(Gravity.CENTER);
            tvCancel.setPadding(0, padding, 0, 0);
            TextView tvConfirm = new TextView(mContext);
            tvConfirm.setText(mConfirm);
            tvConfirm.setGravity(Gravity.CENTER);
            tvConfirm.setPadding(0, padding, 0, 0);
            // Width 0 with weight 1 on both labels makes the buttons split the row in half,
            // whatever the lengths of their labels.
            buttons.addView(tvCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            buttons.addView(tvConfirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            root.addView(buttons);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes even when no listener is set. In this builder, the
                    // listener hears only of taps on these two labels.
                    dialog.dismiss();
                    if (mListener != null) {
                        mListener.onCancel(dialog);
                    }
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (mListener != null) {
                        // The text is passed as typed, untrimmed and possibly empty; checking it
                        // is left to the listener.
                        mListener.onConfirm(dialog, etInput.getText().toString());
                    }
                }
            });
            dialog.setContentView(root);
            dialog.show();
            // Returned already showing, so the caller holds a handle it can dismiss later.
            return dialog;
        }
    }

    /**
     * Both methods receive the dialog after it has been dismissed.
     */
    public interface OnListener {
        void onConfirm(BaseDialog dialog, String content);

        void onCancel(BaseDialog dialog);
    }
}
