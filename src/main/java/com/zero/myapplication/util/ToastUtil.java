/*
 * Shows a short, centered custom toast built from the toast_no_share layout. Both overloads share
 * one static Toast: the first call inflates the layout, creates the Toast and stores it, and later
 * calls only replace the message text before showing it again. The no-context overload hands its
 * work to ThreadUtils.runOnMainThread and prints any exception, while the context overload does
 * the same work directly and lets exceptions propagate.
 */
package com.zero.myapplication.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.MyApplication;

public class ToastUtil {
    /**
     * Created lazily by whichever overload runs first and never reset to null here.
     */
    private static Toast to;

    public static void showToast(final String str) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the first call builds the view; later calls update the TextView inside
                    // the stored Toast's view.
                    if (to == null) {
                        View toastRoot = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.toast_no_share, null);
                        ((TextView) toastRoot.findViewById(R.id._tv_message)).setText(str);
                        to = new Toast(MyApplication.getContext());
                        //设置toast的位置
                        to.setGravity(Gravity.CENTER, 0, 0);
                        to.setDuration(Toast.LENGTH_SHORT);
                        to.setView(toastRoot);
                    }else {
                        ((TextView) to.getView().findViewById(R.id._tv_message)).setText(str);
                    }
                    to.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. The static Toast is built from the first caller's application
     * context and reused for all later calls.
     */
    public static void showToast(Context context, String str) {
        if (to == null) {
            View toastRoot = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_no_share, null);
            ((TextView) toastRoot.findViewById(R.id._tv_message)).setText(str);
            to = new Toast(context.getApplicationContext());
            //设置toast的位置
            to.setGravity(Gravity.CENTER, 0, 0);
            to.setDuration(Toast.LENGTH_SHORT);
            to.setView(toastRoot);
        }else {
            ((TextView) to.getView().findViewById(R.id._tv_message)).setText(str);
        }
        to.show();
    }
}
