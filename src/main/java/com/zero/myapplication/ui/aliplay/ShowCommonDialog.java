/*
 * Builds and shows a bottom-sheet comment editor for one course inside a PlayParentActivity, then
 * posts the typed text to the course rates endpoint. showSheetDialog inflates the layout, wires
 * the text watcher and the buttons, and restores the saved draft as its last step. postRates sends
 * uid, course_id and comments as JSON and, when the reply is accepted, clears the field, dismisses
 * the sheet and asks the activity to refresh its rates. commonStr carries the draft between
 * showings: it is written when the sheet is dismissed and read when the sheet is built again.
 */
package com.zero.myapplication.ui.aliplay;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zero.myapplication.R;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.util.ButtonUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.widget.CommonBottomDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ShowCommonDialog {
    /**
     * A new dialog is created on each showSheetDialog call; it is null until the first call, so
     * getBottomSheetDialog and the dismiss in postRates rely on that call having run.
     */
    private CommonBottomDialog bottomSheetDialog;
    private EditText editText;
    private PlayParentActivity activity;
    private String courseID;
    /**
     * Draft text, seeded by the constructor and overwritten from the field whenever the sheet is
     * dismissed.
     */
    private String commonStr;
    public ShowCommonDialog( PlayParentActivity activity ,String courseID,String commonStr) {
            this.activity = activity;
            this.courseID = courseID;
            this.commonStr = commonStr;
    }

    public void showSheetDialog() {
            View layoutView = View.inflate(activity, R.layout.dialog_common_buttom, null);
            editText = layoutView.findViewById(R.id.et_common);//输入评论
            LinearLayout lay_down = layoutView.findViewById(R.id.lay_down);//下拉框
            TextView tv_send_common = layoutView.findViewById(R.id.tv_send_common);//提交评论
            bottomSheetDialog = new CommonBottomDialog(activity, R.style.BottomSheetEdit);
            bottomSheetDialog.setContentView(layoutView);
            // The parent container exists only after setContentView; making it transparent lets
            // the layout's own background show, and any failure is only logged.
            try {
                ((ViewGroup) layoutView.getParent()).setBackgroundResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bottomSheetDialog.show();
            // Saving the text on dismissal keeps unsent text, so the next showSheetDialog call can
            // restore it.
            bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    commonStr = editText.getText().toString();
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
                    // Input is capped at 100 characters: a 130-character paste is cut to its first
                    // 100, which runs this watcher again with length 100, so the cut happens once
                    // and the cursor moves to the end.
                    if (s.length() > 100) {
                        editText.setText(s.toString().substring(0, 100));
                        ToastUtil.showToast("最多100字");
                        editText.setSelection(100);
                    }
                    // The send button is highlighted and clickable only while the field has text;
                    // an empty field greys it out and disables it.
                    if (s.toString().length() > 0) {
                        tv_send_common.setTextColor(activity.getResources().getColor(R.color.white));
                        tv_send_common.setBackground(activity.getResources().getDrawable(R.drawable.btn_d2af73, null));
                        tv_send_common.setClickable(true);
                    } else {
                        tv_send_common.setTextColor(activity.getResources().getColor(R.color.color_999999));
                        tv_send_common.setBackground(activity.getResources().getDrawable(R.drawable.bg_lbl_gray_ededed, null));
                        tv_send_common.setClickable(false);
                    }
                }
            });
            lay_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        bottomSheetDialog.dismiss();
                }
            });
            // Focus is requested before the soft keyboard is asked for, so the keyboard attaches
            // to the comment field.
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            tv_send_common.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps judged to be a double click are dropped, so one tap sends one request.
                    if (ButtonUtil.isDoubleClick(activity)) {
                        return;
                    }
                    if (StringUtils.isEmpty(editText.getText().toString())) {
                        ToastUtil.showToast("请输入评论内容！");
                        return;
                    }
                    postRates(editText);
                }
            });
            // This runs after the watcher is attached, so restoring a draft also applies the
            // 100-character cap and sets the send button's state.
            editText.setText(commonStr);
     }


    private void postRates(EditText editText_) {
            // The progress dialog is cancelled on both the success path and the failure path.
            activity.showProgressDialog(activity, "提交中", 1);
            Map map = new HashMap();
            map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
            map.put("course_id", courseID);
            map.put("comments",  editText_.getText().toString());
            NetUtils.getInstance().postJson("https://api.example/tenant/course/rates", JSON.toJSONString(map), activity, new RequestCallback<String>() {
                @Override
                public void success(String response) throws JSONException {
                    try {
                        activity.cancelDialog(activity);
                        // When checkRequRequest returns null the reply is not accepted; the
                        // progress dialog is already closed, and the sheet stays open with its
                        // text.
                        if (NetUtils.checkRequRequest(activity, response, "Rates") == null) return;
                        ToastUtil.showToast("评论成功！");
                        // Clearing before dismiss means the dismiss listener stores an empty
                        // draft.
                        editText_.setText("");
                        bottomSheetDialog.dismiss();
                        activity.refreshRate();
                    } catch (Exception e) {
                        ToastUtil.showToast("网络异常！评论成功！");
                    }
                }

                @Override
                public void failed(String errorMsg) {
                    activity.cancelDialog(activity);
                    ToastUtil.showToast("网络异常！评论成功！");
                }
            });
    }

    public CommonBottomDialog getBottomSheetDialog()
    {
        return bottomSheetDialog;
    }

    public EditText getEditText()
    {
        return editText;
    }
}
