/*
 * Hosts a JS-bridge web view that loads the URL passed in the IP extra and answers the page's
 * named handler calls with native data, network requests and screens. The TYPE extra picks the
 * mode: 0 student page, 1 form filling, 2 form viewing, 3 survey. That mode drives the title bar,
 * the right-button action and how the back keys behave. Most handlers post the page's JSON to a
 * server and hand the raw reply back to the page; a failed request shows the retry layout. Form
 * images are kept per field index in paired maps, which KBStudy_upFile, doAlbum, doCamera and
 * upPhoto share before reporting the result through KBStudy_upFileNameResult.
 */
package com.zero.myapplication.ui.jswebview;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SnackbarUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.ypx.imagepicker.bean.ImageItem;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.H5FormBean;
import com.zero.myapplication.bean.H5ImageBean;
import com.zero.myapplication.bean.JSBean;
import com.zero.myapplication.bean.JSUserInfoBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.TrainerCenterBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.broker.TaskCompleteActivity;
import com.zero.myapplication.ui.photo.ImagePickUtils;
import com.zero.myapplication.util.BitmapUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.TimeUtil;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.LayoutNone;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base activity supplies the title bar, dialogs, mActivity/mContext and the path prefix that
 * compressed images are written under.
 */
public class JSStudentInfoActivity extends MyBaseActivity {

    /**
     * Read from the TYPE extra and defaulting to 0; value 3 also changes the right button and
     * blocks the hardware back key.
     */
    private int mType;
    /**
     * Holds the full page URL loaded into the web view; it is set only when the extra is
     * non-empty.
     */
    private String IP = "";
    private ProgressBar pbar_view;
    private BridgeWebView bridgeWebView;
    private TrainerCenterBean.TrainerInfoBean trainerInfoBean;
    private int isEdit;
    /**
     * Maps a form field index to the images picked for it; onUrls always points at the list for
     * the current index.
     */
    private Map<String, ArrayList<ImageItem>> imageUrls = new HashMap<>();
    private ArrayList<ImageItem> onUrls = new ArrayList<>();
    /**
     * Sample image path; when empty, form modes show no right-button text and a right-button click
     * does nothing.
     */
    private String sample = "";
    /**
     * Form-filling standard text sent to the page under the "standard" key; never null after
     * initUI.
     */
    private String introStr = "";
    /**
     * Survey id from SV_ID, used only when the survey is skipped.
     */
    private String survey_id="";
    private String term_Id="";

    @Override
    public int getLayout() {
        return R.layout.activity_js;
    }

    @Override
    public void initUI() {
        Intent intent = getIntent();
        String ip = intent.getStringExtra("IP");
        sample = intent.getStringExtra("SAMPLE");
        introStr = intent.getStringExtra("INTRO");
        Log.e("js", "ip=====:" + ip);
        // Normalised to "" so the "standard" value put into JSON replies is never null.
        if (introStr == null) {
            introStr = "";
        }
        // With no URL nothing below runs, so the page is not loaded and no handler is registered.
        if (StringUtils.isEmpty(ip)) {
            ToastUtil.showToast("网络异常，请重试！！");
            return;
        } else {
            IP = ip;
        }
        mType = intent.getIntExtra("TYPE", 0);
        if (mType == 0) {
            initTitleBar(R.drawable.icon_back_normal, "学员主页", "");
        } else if (mType == 1) {
            if (StringUtils.isEmpty(sample)) {
                initTitleBar(R.drawable.icon_back_normal, "填写表单", "");
            } else {
                initTitleBar(R.drawable.icon_back_normal, "填写表单", "查看样例");
            }
        } else if (mType == 2) {
            if (StringUtils.isEmpty(sample)) {
                initTitleBar(R.drawable.icon_back_normal, "查看表单", "");
            } else {
                initTitleBar(R.drawable.icon_back_normal, "查看表单", "查看样例");
            }
        } else if (mType == 3) {
            // Only CANPASS equal to "1" offers the skip button; survey titles pass 0 as the icon,
            // while the other modes use the back icon.
            String canpass = intent.getStringExtra("CANPASS");
            survey_id = intent.getStringExtra("SV_ID");
            if (!StringUtils.isEmpty(canpass)){
                if(canpass.equals("1")){
                    initTitleBar(0, "问卷调查", "跳过");
                }else{
                    initTitleBar(0, "问卷调查", "");

                }
            }else{
                initTitleBar(0, "问卷调查", "");
            }
        } else {
            initTitleBar(R.drawable.icon_back_normal, "", "");
        }
        pbar_view = (ProgressBar) findViewById(R.id.pbar_view);
        bridgeWebView = (BridgeWebView) findViewById(R.id.bweb_view);
        // JavaScript and DOM storage are needed by the bridge page; file access is allowed, but
        // file URLs get no cross-origin or file-to-file access.
        bridgeWebView.getSettings().setJavaScriptEnabled(true);
        bridgeWebView.getSettings().setDomStorageEnabled(true);
        bridgeWebView.getSettings().setAllowFileAccess(true);
        bridgeWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        bridgeWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        bridgeWebView.getSettings().setBuiltInZoomControls(true);
        bridgeWebView.loadUrl(IP);
        bridgeWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Shows the bar on every update and hides it once loading reaches 100.
                pbar_view.setVisibility(View.VISIBLE);
                if (newProgress == 100) {
                    pbar_view.setVisibility(View.GONE);
                } else {
                    pbar_view.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Replies with {code:0, error:"", result:{uid}} built from the logged-in user, so
        // MyApplication.userBean must already be filled in.
        bridgeWebView.registerHandler("KBStudy_getUid", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSBean jsBean = new JSBean();
                jsBean.setCode(0);
                jsBean.setError("");
                JSBean.ResultBean resultBean = new JSBean.ResultBean();
                resultBean.setUid(MyApplication.userBean.getUser_info().getUid());
                jsBean.setResult(resultBean);
                function.onCallBack(JSON.toJSONString(jsBean));
            }
        });
        // The reply is the serialized user_info object itself.
        bridgeWebView.registerHandler("KBStudy_getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSUserInfoBean resultBean = new JSUserInfoBean();
                resultBean.setCode(0);
                function.onCallBack(JSON.toJSONString(MyApplication.userBean.getUser_info()));
            }
        });
        // Each group registers its own handler names; calling them in this order has no data
        // dependency between them.
        aboutStudent();
        aboutForm();
        aboutSurvey();
    }

    /**
     * 问卷调查
     */
    private void aboutSurvey() {
         /*获取问卷调查*/
        bridgeWebView.registerHandler("KBStudy_SurveyInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Type 0 keeps the screen open after success; only the submit URL then changes the
                // title bar (see setInterfaceSurvey).
                setInterfaceSurvey("https://api.example/survey/survey/info", data, function,0);
            }
        });
        bridgeWebView.registerHandler("KBStudy_SurveySubmit", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
            setInterfaceSurvey("https://api.example/survey/user/answer/submit", data, function,0);
            }
        });
        // Lets the page end a survey, which matters because the back key is ignored in survey
        // mode.
        bridgeWebView.registerHandler("KBStudy_webviewClose", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });
    }

    /**
     * 用户学习信息
     */
    private void aboutStudent() {
        //埋点
        bridgeWebView.registerHandler("KBStudy_eventTracking", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Expects {"path": ...} and sends that one string as both track arguments; the
                // page gets no reply.
                JSONObject loginData = JSON.parseObject(data, JSONObject.class);
                String s = loginData.getString("path");
                MyTrackHelper.postTrack(mActivity, s, s);
            }
        });
        /*学员主页获取oss地址*/
        bridgeWebView.registerHandler("KBStudy_getOssURL", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Passes the page's JSON through unchanged and returns the raw response.
                setInterface("https://api.example/storage/aliyun/album-url", data, function);
            }
        });
        /*获取学员主页用户信息*/
        bridgeWebView.registerHandler("KBStudy_getTrainerCenter", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The request is sent before the payload is checked, so an empty uid still fetches
                // and only skips the global updates; a parse exception shows the retry layout.
                try {
                    getTrainerCenter(data, function);
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    String uid = jsonObject.getString("uid");
                    String termId = jsonObject.getString("term_id");
                    if (StringUtils.isEmpty(uid)) {
                        ToastUtil.showToast("网络异常，请重试！！");
                        return;
                    }
                    // These globals feed later screens; STUDENT_UID is overwritten again with the
                    // server's uid when getTrainerCenter succeeds.
                    MyApplication.STUDENT_UID = uid;
                    MyApplication.TEACHER_USE_TERM_ID = termId;
                    MyTrackHelper.postTrack(mActivity, "trainee-info/" + uid, "trainee-info/" + uid);
                    term_Id=termId;
                }catch (Exception e){
                    setError("");
                }
            }
        });
        /*获取助教*/
        bridgeWebView.registerHandler("KBStudy_getTrainerList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getTrainerList(data,function);
            }
        });
          /*查看任务详情*/
        bridgeWebView.registerHandler("KBStudy_taskDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens the task screen in TYPE 1 with the student uid from the global set above
                // and the term_id from this payload.
                JSONObject jsonObject = JSONObject.parseObject(data);
                String target_id = jsonObject.getString("target_id");
                if (StringUtils.isEmpty(target_id)) {
                    ToastUtil.showToast("网络异常，请重试！！");
                    return;
                }
                Intent intent1 = new Intent(mActivity, TaskCompleteActivity.class);
                intent1.putExtra("TASK_ID", target_id);
                intent1.putExtra("TYPE", 1);
                intent1.putExtra("UID",MyApplication.STUDENT_UID);
                intent1.putExtra("TERM_ID",jsonObject.getString("term_id"));
                mActivity.startActivity(intent1);
            }
        });
    }

    /**
     * 表单
     */
    private List<H5ImageBean.FileListBean> h5_list;
    /**
     * Holds the file list the page sent for the current field; upPhoto appends uploaded entries to
     * it and doAlbum prunes it.
     */
    private List<H5ImageBean.FileListBean> mlist = new ArrayList<>();

    /**
     * Guards against double submission: set before posting, reset on failure or on a rejected
     * reply, left set on success because the screen finishes.
     */
    private boolean submiting = false;
    /**
     * Field index of the upload in progress, echoed back to the page with the results.
     */
    private String index = "";
    /**
     * Free picture slots, 9 minus the page's file count; a page list of 4 leaves 5.
     */
    private int pagecount = 9;
    private boolean canEdit = false;
    /**
     * Per-index upload entries paired with imageUrls; onUri aliases the current index's list, and
     * oldpath links an entry back to the picked image path.
     */
    private Map<String, ArrayList<H5ImageBean.FileListBean>> uris = new HashMap<>();
    private ArrayList<H5ImageBean.FileListBean> onUri = new ArrayList<>();

    private void aboutForm() {
        /*获取表单信息*/
        bridgeWebView.registerHandler("KBStudy_getFormList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getSubmitInfo(data, function);
            }
        });

        /*选择图片*/
        bridgeWebView.registerHandler("KBStudy_upFile", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Both maps get a new list together for a first-seen index, so onUrls and onUri
                // always refer to the same field.
                H5ImageBean h5ImageBean = JSON.parseObject(data, H5ImageBean.class);
                index = h5ImageBean.getIndex();
                if (!imageUrls.containsKey(index)) {
                    onUrls = new ArrayList<>();
                    imageUrls.put(index, onUrls);

                    onUri = new ArrayList<>();
                    uris.put(index, onUri);
                }
                onUrls = imageUrls.get(index);
                onUri = uris.get(index);

                // A page list of exactly 9 means the field is full, so nothing is picked.
                if (h5ImageBean != null && h5ImageBean.getFileList() != null && h5ImageBean.getFileList().size() == 9) {
                    ToastUtil.showToast("最多只允许上传9张图片！");
                    return;
                }
                mlist = h5ImageBean.getFileList();
                if (mlist == null) {
                    mlist = new ArrayList<>();
                }
                pagecount = 9 - mlist.size();

                // An empty entry list is seeded with the page's list; otherwise the next block
                // reconciles the two.
                if (onUri.size() == 0) {
                    onUri.addAll(mlist);
                } else {
                    // Reconciles only when the page list has room and images were picked before,
                    // so deletions made on the page carry into the native lists.
                    if (h5ImageBean != null && h5ImageBean.getFileList() != null && h5ImageBean.getFileList().size() < 9
                            && onUrls.size() > 0) {
                        //删掉在onUri里面而mlist里没有的，再把mlist里有而onUri里没有的添加到onUri中去

                        for (int i = 0; i < onUri.size(); i++) {
                            boolean contains = false;
                            for (int j = 0; j < mlist.size(); j++) {
                                if (mlist.get(j).getName().equals(onUri.get(i).getName())) {
                                    contains = true;
                                }
                            }
                            if (!contains) {
                                onUri.remove(i);
                                i = -1;
                            }
                        }
                        // Adds page entries that are missing by name, e.g. page [a,b] with entries
                        // [a] leaves entries [a,b].
                        for (int i = 0; i < mlist.size(); i++) {
                            boolean contains = false;
                            for (int j = 0; j < onUri.size(); j++) {
                                if (mlist.get(i).getName().equals(onUri.get(j).getName())) {
                                    contains = true;
                                }
                            }
                            if (!contains) {
                                onUri.add(mlist.get(i));
                            }
                        }

                        // Drops picked images whose path no longer matches any entry's oldpath,
                        // again restarting after each removal.
                        for (int i = 0; i < onUrls.size(); i++) {
                            boolean contains = false;
                            for (int j = 0; j < onUri.size(); j++) {
                                if (onUrls.get(i).getPath().equals(onUri.get(j).getOldpath())) {
                                    contains = true;
                                }
                            }
                            if (!contains) {
                                onUrls.remove(i);
                                i = -1;
                            }
                        }
                    }
                }
                // The second argument equals pagecount, the number of further images allowed.
                showBottomDialog(0,9-mlist.size());
            }
        });

        /*提交表单*/
        bridgeWebView.registerHandler("KBStudy_getFormSubmit", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Repeated submits are ignored while one is in flight.
                if (submiting) {
                    return;
                }

                submiting = true;
                postSubmitForm(data, function);
            }
        });

        /*查看表单样例*/
        bridgeWebView.registerHandler("KBStudy_getFormSample", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

            }
        });


        /*跳转表单详情时获取表单填写准则*/
        bridgeWebView.registerHandler("KBStudy_upFormStandard", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Adds the "standard" text to the page's JSON object; when parsing yields null,
                // the data is echoed unchanged.
                JSONObject jsonObject = JSON.parseObject(data);
                if(jsonObject==null){
                    function.onCallBack(data);
                }else {
                    jsonObject.put("standard", introStr);
                    function.onCallBack(JSON.toJSONString(jsonObject));
                }
            }
        });
    }


    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

        // Installs a no-op cancel handler on the base class hook.
        onCancelInterface = new onCancel() {
            @Override
            public void cancel(boolean isCancel) {

            }
        };
    }

    @Override
    public void getConnect() {
        // Reconnection is delegated to the base class's postConnect.
        postConnect();
    }

    @Override
    public void setError(String content) {
        // Shows the network-error layout; tapping it flips its state and reruns initUI, which
        // reloads the URL and registers every handler again.
        LayoutNone layoutNone = (LayoutNone) findViewById(R.id.lay_none);
        layoutNone.setNone(R.drawable.icon_no_web, "网络异常，点击重试", false);
        layoutNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutNone.setNone(R.drawable.icon_no_web, "网络异常，点击重试", true);
                initUI();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The right button skips the survey in mode 3 and shows the sample image in the other
        // modes.
        if (v.getId() == R.id.lay_right) {
            if(mType==3){
                // Skipping posts an empty answer with type 1 and no callback, so a successful
                // reply closes the screen; cid is "" when there is no corporate info.
                HashMap<String, String> params = new HashMap<>();
                params.put("sv_id", survey_id);
                params.put("uid", MyApplication.userBean.getUser_info().getUid());
                params.put("cid", MyApplication.userBean.getCorp_info() != null && !StringUtils.isEmpty(MyApplication.userBean.getCorp_info().getCid()) ? MyApplication.userBean.getCorp_info().getCid() : "");
                params.put("answer", "");
                setInterfaceSurvey("https://api.example/survey/user/answer/submit", JSON.toJSONString(params), null,1);
            }else {
                if (StringUtils.isEmpty(sample)) {
                    return;
                }
                // The sample is shown as a one-image viewer with request code 1001.
                ArrayList<ImageItem> images = new ArrayList<>();
                ImageItem imageItem = new ImageItem();
                imageItem.setPath(sample);
                images.add(imageItem);
                showBigPhoto(images, 0, 1001, "查看样例");
            }
        }
    }


    @Override
    public void leftButtonClicked() {
        // CANEDIT defaults to true, so only form filling with editing allowed asks for
        // confirmation; every other case closes at once.
        canEdit = getIntent().getBooleanExtra("CANEDIT", true);
        if (mType == 1) {
            if (canEdit) {
                String title = "提示";
                String message = "确定要放弃填写表单吗？";
                showCelDialog(title, message, "确定", "取消", new DialogCallBack() {
                    @Override
                    public void cancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void positive(DialogInterface dialog) {
                        finish();
                    }

                    @Override
                    public void negative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            } else {
                finish();
            }
        } else {
            finish();
        }
    }




    /**
     * 请求学员主页信息
     */
    private void getTrainerCenter(final String jsonString, final CallBackFunction callBackFunction) {
        // Shows a blocking loading dialog that each outcome cancels.
        showProgressDialog(mActivity, "加载中", 0);
        NetUtils.getInstance().postJson("https://api.example/tenant/user/trainer-center", jsonString, this, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                cancelDialog(mActivity);
                ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, data, "TrainerCenter");
                // A null result from checkRequRequest means the reply was rejected; the page then
                // gets no callback and the retry layout is shown.
                if(responseBean==null){
                    setError("");
                    return;
                }
                // Reads trainer_info.uid from the result to refresh the student uid before passing
                // the raw reply to the page.
                MyApplication.STUDENT_UID=JSON.parseObject(responseBean.getResult(), TrainerCenterBean.class).getTrainer_info().getUid();
                callBackFunction.onCallBack(data);
            }

            @Override
            public void failed(String errorMsg) {
                // The page always gets a callback, an empty string on failure.
                callBackFunction.onCallBack("");
                cancelDialog(mActivity);
                setError("");
            }
        });
    }

    /**
     * 获取训练营助教列表
     */
    private void getTrainerList(String data,final CallBackFunction callBackFunction){
        showProgressDialog(mActivity, "加载中", 0);
        // The page data must be a JSON object; visiter_role is added from the current role before
        // posting.
        HashMap<String, Object> params = JSON.parseObject(data, HashMap.class);
        params.put("visiter_role", MyApplication.role);
        NetUtils.getInstance().postJson("https://api.example/tenant/task/trainer-list", JSON.toJSONString(params), mActivity, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                cancelDialog(mActivity);
                // The check result is ignored, so the raw reply goes to the page even when
                // rejected.
                NetUtils.checkRequRequest(mActivity, data, "TrainerList");
                callBackFunction.onCallBack(data);
            }

            @Override
            public void failed(String errorMsg) {
                callBackFunction.onCallBack("");
                cancelDialog(mActivity);
                setError("");
            }
        });
    }


    /**
     * 请求提交记录
     */
    private void getSubmitInfo(String jsonString, final CallBackFunction callBackFunction) {
        NetUtils.getInstance().postJson("https://api.example/tenant/form/submit-info", jsonString, this, new RequestCallback<String>() {
            @Override
            public void success(String data) throws org.json.JSONException {
                // Replies to the page first; tracking and the standard push below run afterward.
                callBackFunction.onCallBack(data);
                Map<String, String> params = new HashMap<>();
                params.put("standard", introStr);
                String s = JSON.toJSONString(params);
                ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, data, "");
                if (responseBean != null) {
                    H5FormBean taskBean = JSON.parseObject(responseBean.getResult(), H5FormBean.class);
                    if(taskBean!=null){
                        H5FormBean.SubmitInfoBean info = taskBean.getSubmit_info();
                        // The form view is tracked only when the submit info carries a non-empty
                        // sn.
                        if(info!=null&&!StringUtils.isEmpty(info.getSn())){
                            MyTrackHelper.postTrack(mActivity, "task/form/view/" + info.getSn() + "/" + MyApplication.role, "task/form/view/" + info.getSn() + "/" + MyApplication.role);
                        }
                    }
                }
                // Pushes the standard text into the page's own KBStudy_upFormStandard handler and
                // ignores its answer.
                bridgeWebView.callHandler("KBStudy_upFormStandard", s, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    }
                });
            }

            @Override
            public void failed(String errorMsg) {
                callBackFunction.onCallBack("");
                setError("");
            }
        });
    }

    private void upPhoto(List<H5ImageBean.FileListBean> mlist) {
        // Only entries without a name are uploaded; names are assigned after upload, so this picks
        // just the new local images.
        List<H5ImageBean.FileListBean> paths = new ArrayList<>();
        for (int i = 0; i < mlist.size(); i++) {
            if (StringUtils.isEmpty(mlist.get(i).getName())) {
                paths.add(mlist.get(i));
            }
        }
        H5ImageUpLoadHalder mHandler = new H5ImageUpLoadHalder(this, paths);
        mHandler.checkPermission(4, new H5ImageUpLoadHalder.ImageCallBack() {
            @Override
            public void onSuccess(List<H5ImageBean.FileListBean> data) {
                // Each uploaded file is appended to the field mlist, not the parameter, with its
                // name and a URL of ENDPOINT plus that name.
                for (int i = 0; i < data.size(); i++) {
                    H5ImageBean.FileListBean fileListBean = new H5ImageBean.FileListBean();
                    fileListBean.setName(data.get(i).getName());
                    fileListBean.setUrl(MyApplication.ENDPOINT + data.get(i).getName());
                    JSStudentInfoActivity.this.mlist.add(fileListBean);
                }
                // The page receives {index, img_data} with the whole updated list for that field.
                Map<String, Object> map = new HashMap<>();
                map.put("index", index);
                map.put("img_data", JSStudentInfoActivity.this.mlist);
                cancelDialog(mActivity);
                String s = JSON.toJSONString(map);
                bridgeWebView.callHandler("KBStudy_upFileNameResult", s, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * 提交表单
     */
    private void postSubmitForm(final String jsonString, final CallBackFunction callBackFunction) {
        // Shows a dialog while the form posts.
        showProgressDialog(mActivity, "提交中", 1);
        NetUtils.getInstance().postJson("https://api.example/tenant/form/submit", jsonString, this, new RequestCallback<String>() {
            @Override
            public void success(String data) throws org.json.JSONException {
                cancelDialog(mActivity);
                // The page gets the raw reply before it is checked, so it sees rejections too.
                callBackFunction.onCallBack(data);
                ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, data, "");
                if (responseBean == null) {
                    submiting = false;
                    return;
                }
                ToastUtil.showToast("保存成功！");
                // Result code 10086 tells the caller the form was saved before the screen closes.
                setResult(10086);
                finish();
            }

            @Override
            public void failed(String errorMsg) {
                submiting = false;
                callBackFunction.onCallBack("");
                cancelDialog(mActivity);
                setError("");
            }
        });
    }

    @Override
    public void doAlbum() {
        // The limit adds back the current selection, which is passed in as preselected; e.g. 2
        // page files and 2 picked images give 7 + 2 = 9.
        ImagePickUtils.weChatPick(this, pagecount + onUrls.size(), onUrls, new ImagePickUtils.CallBack() {
            @Override
            public void callBack(ArrayList<ImageItem> imagePaths) {

                int size = onUrls.size();
                int newSize = imagePaths.size();
                // The picker result replaces the whole selection, so unselected images drop out
                // here.
                onUrls.clear();
                onUrls.addAll(imagePaths);
                String s = "";
                if (imagePaths.get(0).isUriPath()) {
                    s = imagePaths.get(0).getPath();
                } else {
                    s = imagePaths.get(0).getPath();
                }
                boolean check = false;
                // Each image's path is resolved from its URI, falling back to the original file
                // path when that yields null.
                for (int i = 0; i < onUrls.size(); i++) {
                    File file = new File(onUrls.get(i).getPath());
                    if (file.exists()) {
                        onUrls.get(i).setPath(ImagePickUtils.getRealPathFromUri(mContext, onUrls.get(i).getUri()));
                    } else {
                        onUrls.get(i).setPath(ImagePickUtils.getRealPathFromUri(mContext, onUrls.get(i).getUri()));
                    }
                    if (onUrls.get(i).getPath() == null) {
                        onUrls.get(i).setPath(file.getPath());
                    }
                    // An image with no entry whose oldpath matches is new: it is compressed to a
                    // timestamped .jpg and added as an unnamed entry, which marks an upload as
                    // needed.
                    boolean contains = false;
                    for (int j = 0; j < onUri.size(); j++) {
                        if (onUrls.get(i).getPath().equals(onUri.get(j).getOldpath())) {
                            contains = true;
                        }
                    }
                    if (!contains) {
                        check = true;
                        String toPath = JSStudentInfoActivity.this.path + TimeUtil.getCurTimeLong() + i + ".jpg";
                        BitmapUtil.getSmallBitmapPhoto(onUrls.get(i).path, toPath);
                        H5ImageBean.FileListBean fileListBean = new H5ImageBean.FileListBean();
                        fileListBean.setPath(toPath);
                        fileListBean.setOldpath(onUrls.get(i).path);
                        onUri.add(fileListBean);
                    }
                }

                //在onUri中移除onUrls中不存在的数据
                for (int i = 0; i < onUri.size(); i++) {
                    boolean contains = false;
                    for (int j = 0; j < onUrls.size(); j++) {
                        if (onUrls.get(j).getPath().equals(onUri.get(i).getOldpath())) {
                            contains = true;
                        }
                    }
                    if (!contains && !StringUtils.isEmpty(onUri.get(i).getOldpath())) {
                        onUri.remove(i);
                        i = -1;
                    }
                }

                //在mlist中移除onUri中不存在的数据
                for (int i = 0; i < mlist.size(); i++) {
                    boolean contains = false;
                    for (int j = 0; j < onUri.size(); j++) {
                        if (mlist.get(i).getName().equals(onUri.get(j).getName())) {
                            contains = true;
                        }
                    }

                    if (!contains) {
                        mlist.remove(i);
                        i = -1;
                    }
                }
                // New images trigger an upload; otherwise the pruned list goes straight back to
                // the page.
                if (check) {
                    upPhoto(onUri);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("index", index);
                    map.put("img_data", JSStudentInfoActivity.this.mlist);
                    cancelDialog(mActivity);
                    String s1 = JSON.toJSONString(map);
                    bridgeWebView.callHandler("KBStudy_upFileNameResult", s1, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void doCamera() {
        // Storage and camera permissions are requested before the camera opens.
        Acp.getInstance(this).request(new AcpOptions.Builder()
                .setPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                .build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        ImagePickUtils.takePhoto(mActivity, new ImagePickUtils.CallBack() {
                            @Override
                            public void callBack(ArrayList<ImageItem> imagePaths) {
                                // Photos are only ever added here; each gets a compressed copy
                                // whose local path serves as both path and URL until upPhoto
                                // assigns a name.
                                onUrls.addAll(imagePaths);
                                for (int i = 0; i < imagePaths.size(); i++) {
                                    String toPath = JSStudentInfoActivity.this.path + TimeUtil.getCurTimeLong() + i + ".jpg";
                                    BitmapUtil.getSmallBitmap(imagePaths.get(i).getPath(), toPath);
                                    H5ImageBean.FileListBean fileListBean = new H5ImageBean.FileListBean();
                                    fileListBean.setPath(toPath);
                                    fileListBean.setUrl(toPath);
                                    fileListBean.setOldpath(imagePaths.get(i).path);
                                    onUri.add(fileListBean);
                                }
                                upPhoto(onUri);
                            }
                        });
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        // On denial the user sees a toast and any snackbar is dismissed.
                        ToastUtil.showToast("授权后才可以使用拍照功能!");
                        SnackbarUtils.dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears all web storage data when the screen is destroyed, so no page storage survives
        // between visits.
        WebStorage.getInstance().deleteAllData();
    }

    /**
     * Generic pass-through: the raw reply goes to the page on success; on failure a toast, an
     * empty reply and the retry layout follow.
     */
    public void setInterface(String url, String params, final CallBackFunction function) {
        NetUtils.getInstance().postJson(url, params, mActivity, new RequestCallback<String>() {
            @Override
            public void success(String data) throws org.json.JSONException {
                function.onCallBack(data);
            }

            @Override
            public void failed(String errorMsg) {
                ToastUtil.showToast("请求失败！");
                function.onCallBack("");
                setError("");
            }
        });
    }

    /**
     * function may be null, as with the skip button; type 0 comes from page calls, while any other
     * value closes the screen after an accepted reply.
     */
    public void setInterfaceSurvey(String url, String params, final CallBackFunction function,final int type) {
        NetUtils.getInstance().postJson(url, params, mActivity, new RequestCallback<String>() {
            @Override
            public void success(String data) throws org.json.JSONException {
                if(function!=null) {
                    function.onCallBack(data);
                }
                ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, data, "");
                if (responseBean == null) {
                    return;
                }
                if (type!=0){
                    finish();
                }else if (url.equals("https://api.example/survey/user/answer/submit")){
                    initTitleBar(R.drawable.icon_back_normal, "问卷调查", "");
                }
            }

            @Override
            public void failed(String errorMsg) {
                ToastUtil.showToast("请求失败！");
                if(function!=null) {
                    function.onCallBack("");
                }
                setError("");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In survey mode the hardware back key is consumed, so it cannot close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mType == 3){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
