/*
 * Shows the current user's masked mobile and starts account cancellation. Tapping cancel with a
 * company recorded on the user (corp info with a non-empty cid) opens a blocking dialog naming
 * that company; otherwise it opens UnsubscribeReasonActivity. The title's right button opens
 * UnsubsribeHelpActivity. If user info is missing, initUI closes the screen before tv_unsubscribe
 * is found, and initListener checks for that null.
 */
package com.zero.myapplication.ui.mine.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zero.myapplication.R;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;

/**
 * 函数列表
 * initUI：
 * initListener: 监听控件
 * getConnect:   接口请求
 * onClick：     监听事件
 * showDialog：
 */
public class UnsubscribeActivity extends MyBaseActivity {

    private TextView tv_phone;
    private TextView tv_unsubscribe;

    @Override
    public int getLayout() {
        return R.layout.activity_unsubscribe_error;
    }

    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_normal, "注销账号", "帮助");
        setRightBtnText("帮助", getResources().getColor(R.color.color_f35c57));

        tv_phone = findViewById(R.id.tv_phone);
        // Without user info the screen shows a toast and finishes, returning before tv_unsubscribe
        // is assigned.
        if(MyApplication.userBean == null || MyApplication.userBean.getUser_info() == null) {
            ToastUtil.showToast("用户信息异常，不能进行注销操作。");
            finish();
            return;
        }
        String mobile = MyApplication.userBean.getUser_info().getMobile();
        // Keeps the first three digits and everything from index 7; for example 12345678901
        // becomes "123 **** 8901".
        tv_phone.setText("当前账号: " + mobile.substring(0, 3) + " **** " + mobile.substring(7, mobile.length()));
        tv_unsubscribe = findViewById(R.id.tv_unsubscribe);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setError(String error) {

    }

    @Override
    public void initListener() {
        // Null only when initUI returned early for missing user info.
        if (tv_unsubscribe == null)
            return;

        tv_unsubscribe.setOnClickListener(this);
    }

    @Override
    public void getConnect() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.lay_right:    // 帮助按钮
                startActivity(new Intent(this, UnsubsribeHelpActivity.class));
                break;
            case R.id.tv_unsubscribe:
                // A user with company info and a non-empty cid must leave that company first, so
                // the reason screen is not opened.
                if (!(MyApplication.userBean.getCorp_info() == null ||
                        StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid()))) {   // 所在企业不为空
                    showDialog();
                    return;
                }

                Intent intent = new Intent(this, UnsubscribeReasonActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Not cancelable, so only the button closes it; the message names the user's company.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setCancelable(false)
                .setMessage("该号码已被注册，且在" + MyApplication.userBean.getCorp_info().getName() +
                        "企业内，请先联系该企业，移除用户后，然后再进行账户注销。")
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        builder.create().show();
    }

    /*************************数据埋点************************************/
    @Override
    public void onResume() {
        super.onResume();
        // Records a page view each time this screen comes to the front.
        MyTrackHelper.postTrack(this, "revoke/notice", "revoke/notice");
    }
}
