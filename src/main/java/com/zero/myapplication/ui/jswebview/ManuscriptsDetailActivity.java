/*
 * Loads a document address in a web view once storage permissions are granted and, for a course
 * chapter (TYPE 0), reports study progress and handles the follow-up exams. initUI reads the
 * intent extras, parses the course and resource beans with fastjson, then asks for permissions;
 * granting them leads to openPDF, which percent-encodes the address and loads it. initData posts
 * the learning report, and its reply fills examTriggers. leftButtonClicked and jumpExam then read
 * that list: leaving either reports completion or offers the next exam.
 */
package com.zero.myapplication.ui.jswebview;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebStorage;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SnackbarUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.ClassPlayBean;
import com.zero.myapplication.bean.ExamTriggerBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/*
文稿章节详情
 */
public class ManuscriptsDetailActivity extends MyBaseActivity {
    /**
     * Holds the address that openPDF encodes and loads; initUI stops early when it is empty.
     */
    private String IP;
    /**
     * Defaults to 0 when the extra is missing, and 0 is the course case, so a caller that omits
     * TYPE must still pass BEAN.
     */
    private int mType;
    private BridgeWebView webView;
    /**
     * Starts empty, so a back press before the learning reply arrives finishes at once instead of
     * offering exams.
     */
    private List<ExamTriggerBean.ExamTrigger> examTriggers = new ArrayList<>();  // 课程包含的考试
    private ClassPlayBean.CourseInfoBean courseInfoBean;
    private ClassPlayBean.CourseInfoBean.ResourceListBean resourceListBean;

    @Override
    public int getLayout() {
        return R.layout.activity_manuscripts_detail;
    }

    @Override
    public void initUI() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("TITLE");
        IP = intent.getStringExtra("IP");
        mType = intent.getIntExtra("TYPE", 0);
        // Only TYPE 0 parses the beans; any other type leaves resourceListBean null, so initData
        // reports nothing and back simply finishes.
        if (mType == 0) {
            String bean = intent.getStringExtra("BEAN");
            if (StringUtils.isEmpty(bean)) {
                ToastUtil.showToast("网络异常，请重试！！");
                // Returns before webView is looked up and before permissions are requested, so no
                // page is loaded.
                return;
            }
            courseInfoBean = JSON.parseObject(bean, ClassPlayBean.CourseInfoBean.class);
            String s = intent.getStringExtra("CHILDBEAN");
            resourceListBean = JSON.parseObject(s, ClassPlayBean.CourseInfoBean.ResourceListBean.class);
        }
        if(StringUtils.isEmpty(IP)) {
            ToastUtil.showToast("文档地址错误！");
            return;
        }
        if (StringUtils.isEmpty(title)) {
            initTitleBar(R.drawable.icon_back_normal, "文稿内容", "");
        } else {
            initTitleBar(R.drawable.icon_back_normal, title, "");
        }
        webView = findViewById(R.id.webview);
        // The document loads only from the grant callback, so nothing shows until the user allows
        // storage access.
        checkPermission();
    }

    @Override
    public void initListener() {

    }

    private void jumpExam() {
        // Each call uses only the head of the list and removes it after starting the exam. With
        // two triggers the dialog says 2, one exam starts, and the next back press says 1.
        if (examTriggers.size() > 0) {
            Intent intent1 = new Intent(mActivity, H5ExamActivity.class);
            intent1.putExtra("IP", "https://h5.app.example" + "/#/testindex?cid=" +
                    MyApplication.LoginBean.getChose_corp() +
                    "&uid=" + MyApplication.LoginBean.getAccess_token().getUid() +
                    "&term_id=" + MyApplication.BROKE_USE_TERM_ID +
                    "&type=2" +
                    "&id=" + examTriggers.get(0).getExam_term_id() +
                    "&task_id=" + courseInfoBean.getTask_id() +
                    "&exam_term_id=" + examTriggers.get(0).getExam_term_id());
            intent1.putExtra("BEAN", JSON.toJSONString(courseInfoBean));
            intent1.putExtra("ExamTrigger", JSON.toJSONString(examTriggers.get(0)));
            intent1.putExtra("is_required", examTriggers.get(0).getIs_required());
            intent1.putExtra("TYPE", 2);
            // Started for a result with request code 10010; removal happens after the start call,
            // so the removed trigger is the one just handed over.
            mActivity.startActivityForResult(intent1, 10010);
            examTriggers.remove(0);
        }
    }

    @Override
    public void leftButtonClicked() {
        // Without a resource bean there is no chapter to report, so the screen closes without
        // posting progress.
        if (resourceListBean == null) {
            finish();
            return;
        }
        // The null check is needed because postLearning assigns whatever getExam_trigger returns.
        if (examTriggers == null || examTriggers.size() == 0) {
            // The result code is set before finish so the caller receives 10083. The completion
            // post is sent without waiting for its reply.
            setResult(10083);
            postPlayRecord();
            finish();
        } else {
            showCelDialog("提示", "您有" + examTriggers.size() + "个随堂考试需要完成。\n是否现在完成？", "确定", "取消", new DialogCallBack() {
                @Override
                public void cancel(DialogInterface dialog) {
                    dialog.dismiss();
                }

                @Override
                public void positive(DialogInterface dialog) {
                    jumpExam();
                }

                @Override
                public void negative(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Marks the chapter as completed with a play duration of 0, since a document has no playback
     * time. The reply is only checked, and a failure just shows a toast.
     */
    private void postPlayRecord() {
        HashMap<String, Object> parmas = new HashMap<>();
        parmas.put("cid", MyApplication.LoginBean.getChose_corp());
        parmas.put("id", resourceListBean.getId());
        parmas.put("uid", MyApplication.AccessTokenBean.getUid());
        parmas.put("play_duration", 0);
        parmas.put("completed", 1);
        parmas.put("term_id", MyApplication.BROKE_USE_TERM_ID);
        NetUtils.getInstance().postJson("https://api.app.example/tenant/course/play-record", JSON.toJSONString(parmas), this, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                // checkRequRequest returns null for a response it rejects; either way nothing
                // further is done with the result.
                ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, data, "play_record");
                if (responseBean == null) {
                    return;
                }
            }

            @Override
            public void failed(String message) {
                ToastUtil.showToast("网络异常，学习进度记录失败。");
            }
        });
    }

    @Override
    public void initData() {
        // Only the course case has a resource id to report, which also keeps examTriggers empty
        // otherwise.
        if (resourceListBean != null)
            postLearning(resourceListBean.getId());
    }

    @Override
    public void setError(String error) {

    }

    @Override
    public void getConnect() {
        postConnect();
    }

    /*
     * 申请权限
     */
    private void checkPermission() {
        // Asks for both external-storage read and write in one request; the page loads only from
        // onGranted.
        AcpOptions options = new AcpOptions.Builder().setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).build();
        Acp.getInstance(this).request(options, new AcpListener() {
            @Override
            public void onGranted() {
                openPDF();
            }

            @Override
            public void onDenied(List<String> permissions) {
                ToastUtil.showToast("授权后才可以打开pdf!");
                // On denial the web view stays blank and the screen stays open.
                SnackbarUtils.dismiss();
            }
        });
    }

    /*
     * 加载pdf
     */
    private void openPDF() {
        StringBuffer sb = new StringBuffer("");
        char c;
        // Characters 0 to 255 are copied unchanged; any other character is replaced by its UTF-8
        // bytes, each written as %XX. For example 中 (U+4E2D) becomes the bytes E4 B8 AD and is
        // appended as %E4%B8%AD.
        for (int i = 0; i < IP.length(); i++) {
            c = IP.charAt(i);
            if (c >= 0 && c <= 255) {
                sb.append(c);
            } else {
                byte[] b;
                try {
                    b = Character.toString(c).getBytes("utf-8");
                } catch (Exception ex) {
                    System.out.println(ex);
                    b = new byte[0];
                }
                for (int j = 0; j < b.length; j++) {
                    // Java bytes are signed, so 0xE4 reads as -28; adding 256 gives 228, and its
                    // hex form is E4.
                    int k = b[j];
                    if (k < 0) {
                        k = k + 256;
                    }
                    sb.append(("" + "%" + Integer.toHexString(k).toUpperCase()).replaceAll("\\s", ""));
                }
            }
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//启用js
        settings.setSupportZoom(true); // 可以缩放
        settings.setBuiltInZoomControls(true); // 显示放大缩小
        settings.setUseWideViewPort(true); // 同样用于网页缩放
        // Single-column layout, wide viewport and overview mode together fit the page to the
        // screen width, with zoom still available.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        webView.loadUrl(sb.toString());
    }

    //  上报学习状态并获取随堂考试
    private void postLearning(String id) {
        HashMap<String, Object> parmas = new HashMap<>();
        // Sends the user id, the resource id and the term id; the reply carries the exam triggers
        // attached to this chapter.
        parmas.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        parmas.put("id", id);
        parmas.put("term_id", MyApplication.BROKE_USE_TERM_ID);
        NetUtils.getInstance().postJson("https://api.app.example/tenant/course/learning", JSON.toJSONString(parmas), this, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                Log.e("dddd", "=====" + data);
                ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, data, "Learning");
                if (responseBean == null) return;
                ExamTriggerBean examTriggerBean = JSON.parseObject(responseBean.getResult(), ExamTriggerBean.class);
                if (examTriggerBean == null)
                    return;
                // Replaces the whole list, so the triggers from the latest reply win; this can be
                // null if the reply has none.
                examTriggers = examTriggerBean.getExam_trigger();
            }

            @Override
            public void failed(String message) {
                // On failure examTriggers stays as it was (empty at first), so the back button
                // finishes without offering exams.
                ToastUtil.showToast("网络异常，获取学习状态失败，本次学习可能不被记录。");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // WebStorage is process-wide, so this clears stored web data for every origin the app's
        // web views used, not just this page.
        WebStorage.getInstance().deleteAllData();
    }

    public void destroyWebView() {

    }
}
