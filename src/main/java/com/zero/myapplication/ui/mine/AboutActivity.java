/*
 * Shows the about screen: the installed version name, an official-account name and a mail address
 * that are copied to the clipboard on tap, and rows that open the privacy and user agreements in
 * WebActivity. Tapping the version row posts a version check to the server. The reply can clear
 * cached H5 data when its H5 version differs from the stored one, and then either offers an
 * upgrade dialog or says the app is current. The static Constant.noUpdata flag ties these
 * together: initData reads it to show the dot, the upgrade dialog's listener sets it, and a
 * version-row tap clears it.
 */
package com.zero.myapplication.ui.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.AccessTokenBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.jswebview.WebActivity;
import com.zero.myapplication.util.DataCleanManager;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class AboutActivity extends MyBaseActivity {

    private LinearLayout lay_public;
    private TextView tv_public;
    private LinearLayout lay_mail;
    private TextView tv_mail;
    private LinearLayout lay_version;
    private TextView tv_version;
    private TextView tv_dot;
    private TextView tv_private;
    private TextView tv_user;

    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_normal,"关于我们","");
        lay_public = (LinearLayout) findViewById(R.id.lay_public);
        tv_public = (TextView) findViewById(R.id.tv_public);
        lay_mail = (LinearLayout) findViewById(R.id.lay_mail);
        tv_mail = (TextView) findViewById(R.id.tv_mail);
        lay_version = (LinearLayout) findViewById(R.id.lay_version);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_dot = (TextView) findViewById(R.id.tv_dot);
        tv_private = (TextView) findViewById(R.id.tv_private);
        tv_user = (TextView) findViewById(R.id.tv_user);
    }

    @Override
    public void initListener() {
        // Each row routes to this activity's onClick, which dispatches by view id.
        lay_public.setOnClickListener(this);
        lay_mail.setOnClickListener(this);
        lay_version.setOnClickListener(this);
        tv_private.setOnClickListener(this);
        tv_user.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tv_version.setText(AppUtils.getAppVersionName());
        // The dot is visible only while Constant.noUpdata is true, and this is the one place in
        // this file that sets the dot's visibility.
        if(Constant.noUpdata){
            tv_dot.setVisibility(View.VISIBLE);
        }else {
            tv_dot.setVisibility(View.GONE);
        }
    }

    @Override
    public void getConnect() {

    }

    @Override
    public void onClick(View view) {
        // Base-class click handling runs first for every click, then the id switch handles this
        // screen's own views.
        super.onClick(view);
        switch (view.getId()){
            case R.id.lay_mail:
                // Copies whatever text the mail row currently shows; the "Label" string is only
                // the clip's description, not the copied content.
                ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", tv_mail.getText().toString()));
                ToastUtil.showToast("邮箱地址已复制到剪切板");
                break;
            case R.id.lay_public:
                ClipboardManager cmbpublic = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                cmbpublic.setPrimaryClip(ClipData.newPlainText("Label", tv_public.getText().toString()));
                ToastUtil.showToast("公众号已复制到剪切板");
                break;
            case R.id.lay_version:
                // The flag is cleared before the request, so it becomes true again only if a new
                // upgrade dialog's listener fires.
                if(Constant.noUpdata){
                    Constant.noUpdata = false;
                }
                getVersion();
                break;
            case R.id.tv_private://隐私协议
                Intent intent = new Intent(this, WebActivity.class);
                // The page address is passed to WebActivity under the "IP" extra key.
                intent.putExtra("IP", "https://web.app.example/#/privacy");
                // FLAG_ACTIVITY_NEW_TASK is required because the intent is started through the
                // application context rather than this activity; without it Android throws on
                // startActivity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getContext().startActivity(intent);
                break;
            case R.id.tv_user://用户协议
                Intent intent1 = new Intent(this, WebActivity.class);
                intent1.putExtra("IP", "https://web.app.example/#/protocolUser");
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getContext().startActivity(intent1);
                break;
        }
    }

    /**
     * Posts the device type, the app version name and, when present, the access token as a JSON
     * body; the success path parses a version bean from the result.
     */
    private void getVersion() {

        Map<String, Object> map = new HashMap<>();
        map.put("device_type", "android");
        map.put("os_ver", AppUtils.getAppVersionName());
        SPUtils.getInstance().getString("DeviceId");
        // The token is optional: when no token bean is set, the request goes out without
        // access_token.
        if(MyApplication.AccessTokenBean != null) {
            map.put("access_token", MyApplication.AccessTokenBean.getToken_key());
        }


        String url = "https://api.app.example/base/app/version";

        NetUtils.getInstance().postJson(url, JSON.toJSONString(map), this, new RequestCallback<String>() {

            @Override
            public void success(String ret) throws JSONException {
                // checkRequRequest vets the raw reply; a null from it ends handling here with no
                // further message.
                ResponseBean Reponseresult = NetUtils.checkRequRequest(mActivity, ret, "");
                if (null == Reponseresult) {
                    return;
                }
                try {
                    // An empty result parses to null and returns silently; malformed JSON throws
                    // and falls to the catch below.
                    final AccessTokenBean.VersionBean bean = JSON.parseObject(Reponseresult.getResult(),AccessTokenBean.VersionBean.class);
                    if (null == bean) {
                        return;
                    }
                    // Cached web data is cleared when no H5 version is stored yet or the stored
                    // one differs. For example, stored "1.2" and server "1.3" cleans and stores
                    // "1.3", so the next check that gets "1.3" skips the clean.
                    String versionCode = SPUtils.getInstance().getString("h5_version");
                    if(StringUtils.isEmpty(versionCode) || !versionCode.equals(bean.getH5_version())){
                        DataCleanManager.cleanApplicationData(mActivity, path);
                        SPUtils.getInstance().put("h5_version",bean.getH5_version());
                    }
                    // ScreenUtil.isUpgrade compares the installed version name with the server's
                    // version. When it reports an upgrade, the dialog is shown, and its listener
                    // sets Constant.noUpdata so the dot appears the next time initData runs.
                    if(ScreenUtil.isUpgrade(AppUtils.getAppVersionName(),bean.getVersion())){
                        mActivity.showDialog(bean, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Constant.noUpdata = true;
                            }
                        });
                    }else {
                        ToastUtil.showToast("已经是最新版本了！");
                    }
                }catch (Exception e){
                    ToastUtil.showToast("网络异常，请重试");
                }
            }

            @Override
            public void failed(String msg) {
                ToastUtil.showToast( "网络异常，请重试");
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_version;
    }

    @Override
    public void setError(String message) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports a page view for this screen each time it comes to the foreground.
        MyTrackHelper.postTrack(this, "i/about", "i/about");
    }
}
