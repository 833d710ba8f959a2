/*
 * Shows a bottom-sheet comment box for replies in the talk screens and hands the typed text back
 * to the caller when the sheet closes. The constructor parses the JSON text it is given, which the
 * sheet uses for its "username" field, and takes the starting text to prefill. showSheetDialog
 * builds the sheet, limits input to 300 characters and opens the keyboard. Every dismissal calls
 * OnDismiss once with the current text and a flag that is true only if Send closed the sheet.
 */
package com.zero.myapplication.ui.jswebview.talk;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.widget.CommonBottomDialog;

public class ShowTalkCommonDialog {

    private CommonBottomDialog bottomSheetDialog;
    private MyBaseActivity activity;
    private EditText editText;

    private String commonStr;
    public OnDismiss onDismiss;
    private boolean send = false;
    private JSONObject jsonObject;


    public ShowTalkCommonDialog(MyBaseActivity activity, String data, String commonStr, OnDismiss onDismiss) {
        this.activity = activity;

        this.commonStr = commonStr;

        // data must be JSON object text, because showSheetDialog reads "username" from the parsed
        // result without a null check.
        jsonObject = JSON.parseObject(data, JSONObject.class);

        this.onDismiss = onDismiss;

    }

    public void showSheetDialog() {

        final View sheetView = View.inflate(activity, R.layout.dialog_talk_common, null);

        editText = sheetView.findViewById(R.id.et_conent);

        TextView tv_send = sheetView.findViewById(R.id.tv_send);

        bottomSheetDialog = new CommonBottomDialog(activity, R.style.BottomSheetEdit);

        bottomSheetDialog.setContentView(sheetView);

        // If "username" is present, the hint reads as a reply to that name; otherwise a generic
        // comment hint is used.
        String username = jsonObject.getString("username");

        if (!StringUtils.isEmpty(username)) {
            editText.setHint("回复" + username + ":");
        } else {
            editText.setHint("评论:");
        }

        // Clearing the sheet container's background lets the layout's own shape show. Any failure
        // here, such as a missing parent, is logged and ignored.
        try {
            ((ViewGroup) sheetView.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        bottomSheetDialog.show();

        // Dismissal by Send, back or an outside tap all end up here. Without Send, send is still
        // false, and the unsent text is returned all the same.
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                commonStr = editText.getText().toString();

                if (onDismiss != null) {
                    onDismiss.onDismiss(bottomSheetDialog, send, commonStr);
                }

            }
        });


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Anything over 300 characters is cut back to the first 300, with the cursor at
                // the end. For example, pasting 310 characters keeps 300 and shows the limit
                // toast. Setting the text calls this watcher again, but the length is then 300 and
                // nothing more happens.
                if (s.length() > 300) {
                    editText.setText(s.toString().substring(0, 300));
                    ToastUtil.showToast("最多300字");
                    editText.setSelection(300);
                }
            }
        });

        editText.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Flag 1 is InputMethodManager.SHOW_IMPLICIT, so the keyboard is requested without forcing
        // it.
        inputManager.showSoftInput(editText, 1);

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ButtonUtil.isDoubleClick(activity)) {
                    return;
                }

                // An empty box only shows a toast. The sheet stays open and send stays false.
                if (StringUtils.isEmpty(editText.getText().toString())) {
                    ToastUtil.showToast("请输入评论内容！");
                    return;
                }

                send = true;

                bottomSheetDialog.dismiss();

            }
        });


        // The prefill is done after the watcher is attached, so a stored draft longer than 300
        // characters is cut as well. commonStr must not be null, since its length sets the cursor.
        editText.setText(commonStr);

        editText.setSelection(commonStr.length());

    }



    public CommonBottomDialog getBottomSheetDialog() {
        return bottomSheetDialog;
    }


    public EditText getEditText() {
        return editText;
    }


    /**
     * Receives the dismissed dialog, whether Send closed it, and the editor text at that moment.
     */
    public interface OnDismiss {
        void onDismiss(DialogInterface dialog, boolean send, String commonStr);
    }
}
