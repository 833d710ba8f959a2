/*
 * Runs a settings screen with rows for account security, cache clearing, an about page and logout,
 * plus three on/off switches whose states persist between launches. initUI fills the reused row
 * layouts with titles and values. initListener wires clicks, opens the "app_prefs" preferences,
 * then restores and watches the switches, so sharedPref is set before either of those steps reads
 * it. Every click arrives in onClick, which dispatches on view ID; the cache and logout rows ask
 * for confirmation in a dialog first.
 */
package com.zero.myapplication.ui.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.zero.myapplication.R;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.mine.account.AccountSalfActivity;
import com.zero.myapplication.util.DataCleanManager;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.SwitchButton;

public class SettingActivity extends MyBaseActivity {
    private LinearLayout lay_about, lay_clear_catch, lay_change_password;
    private TextView tv_catch_size;
    private TextView tv_loginout;
    private SwitchButton pushButton;
    private SwitchButton gxButton;
    private SwitchButton ggButton;
    private SharedPreferences sharedPref;
    @Override
    public int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_normal, "设置", "");

        lay_change_password = findViewById(R.id.lay_change_password);
        // The rows reuse one item layout, so each title and value view is looked up inside its own
        // row, where the shared IDs are unique.
        TextView tv_title = lay_change_password.findViewById(R.id.tv_title);
        tv_title.setText("账户安全");

        lay_clear_catch = findViewById(R.id.lay_clear_catch);
        TextView tv_title2 = lay_clear_catch.findViewById(R.id.tv_title);
        tv_title2.setText("清除缓存");

        // In the cache row the view with the tv_version ID shows the cache size, not a version.
        tv_catch_size = lay_clear_catch.findViewById(R.id.tv_version);
        // If measuring the cache fails, the error is only printed and the view keeps its layout
        // default text.
        try {
            tv_catch_size.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        lay_about = findViewById(R.id.lay_version);
        TextView tv_title3 = lay_about.findViewById(R.id.tv_title);
        tv_title3.setText("关于我们");
        TextView tv_versionName = lay_about.findViewById(R.id.tv_version);
        tv_versionName.setText(AppUtils.getAppVersionName());
        TextView tv_dot = lay_about.findViewById(R.id.tv_dot);
        if (Constant.noUpdata) {
            tv_dot.setVisibility(View.VISIBLE);
        } else {
            tv_dot.setVisibility(View.GONE);
        }

        tv_loginout = findViewById(R.id.tv_loginout);
        // 初始化SwitchButton
        pushButton = findViewById(R.id.push_button);
        gxButton = findViewById(R.id.gx_button);
        ggButton = findViewById(R.id.gg_button);
    }

    @Override
    public void setError(String errorCode) {

    }

    @Override
    public void initListener() {
        lay_change_password.setOnClickListener(this);
        lay_clear_catch.setOnClickListener(this);
        lay_about.setOnClickListener(this);
        tv_loginout.setOnClickListener(this);
        // The switches get click handling here and change listeners below: a click shows a toast,
        // and a change saves the new state.
        pushButton.setOnClickListener(this);
        gxButton.setOnClickListener(this);
        ggButton.setOnClickListener(this);
        // 初始化SharedPreferences
        sharedPref = getSharedPreferences("app_prefs", MODE_PRIVATE);

        // 从SharedPreferences加载SwitchButton的状态
        loadSwitchStates();

        // 设置SwitchButton的监听器
        setupSwitchListeners();
    }

    /**
     * Each switch defaults to on when no value has been saved, as on first launch. This runs
     * before setupSwitchListeners, so restoring the saved values writes nothing back.
     */
    private void loadSwitchStates() {
        // 从SharedPreferences加载开关状态
        pushButton.setChecked(sharedPref.getBoolean("push_button_state", true));
        gxButton.setChecked(sharedPref.getBoolean("gx_button_state", true));
        ggButton.setChecked(sharedPref.getBoolean("gg_button_state", true));
    }

    /**
     * apply() updates the in-memory preferences at once and saves to disk in the background, so
     * fast toggling never blocks the UI thread on a write.
     */
    private void setupSwitchListeners() {
        pushButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // 保存开关状态到SharedPreferences
            sharedPref.edit().putBoolean("push_button_state", isChecked).apply();
        });

        gxButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // 保存开关状态到SharedPreferences
            sharedPref.edit().putBoolean("gx_button_state", isChecked).apply();
        });

        ggButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // 保存开关状态到SharedPreferences
            sharedPref.edit().putBoolean("gg_button_state", isChecked).apply();
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void getConnect() {
        postConnect();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lay_change_password:
                Intent intent = new Intent(this, AccountSalfActivity.class);
                intent.putExtra("TYPE", 1);
                startActivity(intent);
                break;
            case R.id.lay_clear_catch:
                showDialog(tv_catch_size.getText().toString());
                break;
            case R.id.lay_version:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.tv_loginout:
                showLouginOut();
                break;
            case R.id.push_button:
            case R.id.gx_button:
            case R.id.gg_button:
                pushButton(v.getId(), v);
                break;
        }
    }

    /**
     * The same toast shows for all three switches; the ID and view passed in are not read.
     */
    private void pushButton(int id, View v) {
        ToastUtil.showToast("操作成功！");
    }

    private void showDialog(String catchsize) {
        new AlertDialog.Builder(this).setTitle("").setMessage("是否清理缓存").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();
                // These steps run one after another on the UI thread, so the progress dialog
                // closes as soon as cleaning returns, and the label is set to a fixed "0.0K"
                // rather than measured again.
                showProgressDialog(mActivity, "清理中", 1);
                DataCleanManager.cleanApplicationData(SettingActivity.this, path);
                cancelDialog(mActivity);
                tv_catch_size.setText("0.0K");

            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create().show();
    }

    private void showLouginOut() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("您确认要退出账号吗？").setCancelable(false).setPositiveButton("确认退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // After confirmation, the progress dialog opens and clearMessage runs before the
                // logout and device clean-up requests, which come from the base activity.
                showProgressDialog(mActivity, "退出中", 1);
                clearMessage(mContext);
                postLoginOut(0);
                postDeviceClean();
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A tracking event is posted each time the screen resumes, including returns from the
        // account and about screens.
        MyTrackHelper.postTrack(this, "settings", "settings");
    }
}
