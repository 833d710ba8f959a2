/*
 * Shows one pass-off task and submits its result to the server, with a trainee view for role 0 and
 * a master view for every other role. initData reads the task ids from the intent, sets the role's
 * views and calls PostPassInfo, which fills the title, the toolkit link in ip and the done or
 * pending state. Album and camera photos go into urls for the grid and, as compressed copies, into
 * uri for upload. For role 1, PostPassSubmit first uploads the uri images one by one through
 * uploadFiles and postPhoto, and the last upload calls PostPassSubmit again to send the submit.
 */
package com.zero.myapplication.ui.broker;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.SnackbarUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.ypx.imagepicker.bean.ImageItem;
import com.zero.myapplication.R;
import com.zero.myapplication.adapter.GridViewAdapter;
import com.zero.myapplication.bean.OSSBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.PassTask;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.OSSFile;
import com.zero.myapplication.network.OSSFileHandlers;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.okhttp.callback.FileCallBack;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.jswebview.MyDocumentActivity;
import com.zero.myapplication.ui.photo.ImagePickUtils;
import com.zero.myapplication.util.BitmapUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.TimeUtil;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.ArrowDownloadButton;
import com.zero.myapplication.view.LayoutNone;
import com.zero.myapplication.view.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PastTaskActivity extends MyBaseActivity {

    private NoScrollGridView gv_pic_info;

    private TextView tv_task_title, tv_hint;
    private LinearLayout ll_shi_fu, ll_tu_di;
    private LinearLayout lay_manuscript;
    private TextView tv_right, tv_submit, tv_wancheng;
    private ImageView iv_select;
    private LayoutNone lay_none;
    /**
     * Toolkit file URL from pass-info with any query string cut off; downloadPDF reads it when the
     * manuscript row is tapped, so it is unset until that response arrives.
     */
    String ip;
    private TextView tv_biao;
    /**
     * Ids read from the intent: task_id and term_id go into both requests, UID only into
     * pass-info, and trainee_uid is the uid a role 1 submit is made for.
     */
    String task_id, UID, term_id, trainee_uid;
    /**
     * Images currently selected, in grid order; the grid adapter was given this list itself, so
     * changes show after notifyDataSetChanged. A finished task's saved score sheet URL is also put
     * here.
     */
    public ArrayList<ImageItem> urls = new ArrayList<>();
    /**
     * Compressed local copies of the selected images, each carrying its source path as uriPath;
     * these, not urls, are what the upload sends, starting from index 0.
     */
    private ArrayList<ImageItem> uri = new ArrayList<>();

    /**
     * Object keys registered during uploads; the submit sends only the last one as pass_score_url.
     */
    private List<String> mImgs = new ArrayList<>();
    private GridViewAdapter mAdapter;
    /**
     * Count of uploads whose registration response passed the check; PostPassSubmit compares it
     * with uri.size() to choose between uploading and submitting. Nothing here resets it, so once
     * it reaches uri.size() later submits skip the upload unless uri has grown.
     */
    private int upPhoto = 0;
    /**
     * Copied from pass-info and echoed back in the submit, so it is sent as 0 if the submit runs
     * before pass-info succeeds.
     */
    int is_offline_pass;


    @Override
    public int getLayout() {
        return R.layout.activity_past_task;
    }

    @Override
    public void initUI() {

        gv_pic_info = findViewById(R.id.gv_pic_info);
        tv_task_title = findViewById(R.id.tv_task_title);
        tv_hint = findViewById(R.id.tv_hint);
        ll_shi_fu = findViewById(R.id.ll_shi_fu);
        ll_tu_di = findViewById(R.id.ll_tu_di);
        lay_manuscript = findViewById(R.id.lay_manuscript);
        tv_right = findViewById(R.id.tv_right);
        tv_submit = findViewById(R.id.tv_submit);
        tv_wancheng = findViewById(R.id.tv_wancheng);
        iv_select = findViewById(R.id.iv_select);
        lay_none = findViewById(R.id.lay_none);
        tv_biao = findViewById(R.id.tv_biao);
        lay_manuscript.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void initListener() {

        gv_pic_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid's last child is taken as the add tile; when urls already holds MAXPHOTO
                // images, tapping it previews instead of offering the picker.
                if (position == parent.getChildCount() - 1) {
                    if (urls.size() == MAXPHOTO) { //如果“增加按钮”形同虚设，则：点击后进入预览界面
                        showBigPhoto(urls, position, 1001, "");
                    } else { //如果是增加按钮，则：点击后弹出选择图片的方法的选项

                        showBottomDialog(1, 3);

                    }
                } else {
                    //打开预览大图
                    showBigPhoto(urls, position, 1001, "");
                }
            }
        });
        // PostPassInfo replaces this adapter with one built with 1 as the last argument when the
        // task is already done.
        mAdapter = new GridViewAdapter(PastTaskActivity.this, urls, uri, MAXPHOTO,0);
        gv_pic_info.setAdapter(mAdapter);


    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        initData(intent);
        // PostPassInfo, called below, depends on UID, task_id and term_id being set here.
        task_id = intent.getStringExtra("TASK_ID");
        UID = intent.getStringExtra("UID");
        term_id = intent.getStringExtra("TERM_ID");
        trainee_uid = intent.getStringExtra("Trainee_uid");

        // Role 0 hides both action buttons here, though PostPassInfo shows tv_submit again when
        // the task is still open.
        if (MyApplication.role != 0) {
            //师傅
            tv_hint.setText("请根据通关工具包对徒弟进行通关");
            ll_tu_di.setVisibility(View.GONE);
            tv_right.setVisibility(View.VISIBLE);
            ll_shi_fu.setVisibility(View.VISIBLE);

        } else {
            //徒弟
            ll_tu_di.setVisibility(View.VISIBLE);
            ll_shi_fu.setVisibility(View.GONE);
            tv_right.setVisibility(View.GONE);
            tv_submit.setVisibility(View.GONE);
        }

        // Called last so the role visibility set above is in place before the response adjusts it.
        PostPassInfo();


    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.lay_manuscript:
                // Opens the toolkit with type 1; ip is only filled once PostPassInfo has
                // succeeded.
                downloadPDF(ip, "通关工具包", 1);
                break;
            case R.id.tv_right:
                // The master must attach a score sheet first, because the role 1 submit uploads
                // it.
                if (urls.size() == 0) {
                    ToastUtil.showToast("请上传通关评分表！");
                } else {
                    PostPassSubmit();
                }
                break;
            case R.id.tv_submit:
                // Unlike tv_right, this button needs a score sheet only for role 1; other roles
                // submit without photos and send an empty pass_score_url.
                if (MyApplication.role == 1 && urls.size() == 0) {
                    ToastUtil.showToast("请上传通关评分表！");
                } else {
                    PostPassSubmit();
                }
                break;
        }
    }

    //上传图片，从第一张开始依次上传
    private void uploadFiles(OSSClient oss, OSSBean bean) {

        // Hides the delete control in each of the first uri.size() grid cells for the rest of the
        // upload; each of those children is cast to FrameLayout.
        for (int x = 0; x < uri.size(); x++) {
            FrameLayout relativeLayout = (FrameLayout) gv_pic_info.getChildAt(x);
            LinearLayout ll_del = relativeLayout.findViewById(R.id.iv_del_photo);
            ll_del.setVisibility(View.GONE);
        }

        // The third argument is the image index: 0 here and what + 1 in the chain, read back as
        // what in the callbacks. Each handler makes a new object name ending in .jpeg.
        OSSFileHandlers ossFileHandlers = new OSSFileHandlers(this, null, 0);
        String fileName = ossFileHandlers.creatFileName(".jpeg");
        // Only the first image is sent here; the rest follow from postPhoto's success callback.
        String filePath = uri.get(0).getPath();
        postPhoto(ossFileHandlers, oss, bean, fileName, filePath);

    }

    private void postPhoto(final OSSFileHandlers ossFileHandlers, OSSClient ossClient, final OSSBean bean, String fileName, String path) {
        // Uploads one file, then registers its object key through postAlbumAdd; the chain moves on
        // only after both succeed and the response passes NetUtils.checkRequRequest.
        ossFileHandlers.putFile(ossClient, bean.getBucket(), fileName, path, new OSSFileHandlers.FileCallBack() {
            @Override
            public void onProgress(ArrowDownloadButton arrowDownloadButton, int what, int percent, PutObjectRequest request) {

            }

            @Override
            public void onSuccess(final ArrowDownloadButton arrowDownloadButton, final int what, PutObjectRequest request, PutObjectResult result) {
                final String dirName = request.getObjectKey();
                ossFileHandlers.postAlbumAdd(dirName, "33", new OSSFileHandlers.NetCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        // The key is added before the response is checked.
                        mImgs.add(dirName);

                        ResponseBean checked = NetUtils.checkRequRequest(mActivity, response, "upflie");
                        // A null result means the response was rejected; the chain then stops with
                        // no further upload or submit.
                        if (checked != null) {

                            //从1开始
                            upPhoto++;

                            // With 3 images the chain runs what = 0, 1, 2 and submits once what + 1
                            // == 3.
                            if (what + 1 < uri.size()) {
                                OSSFileHandlers ossFileHandlers = new OSSFileHandlers(mActivity, null, what + 1);
                                String fileName = ossFileHandlers.creatFileName(".jpeg");
                                String filePath = uri.get(what + 1).getPath();
                                postPhoto(ossFileHandlers, ossClient, bean, fileName, filePath);
                            } else {
                                // With every registration passed, upPhoto now equals uri.size(),
                                // e.g. 3 of 3, so this call skips the upload branch and sends the
                                // submit with the last key in mImgs.
                                PostPassSubmit();
                            }
                        }


                    }

                    @Override
                    public void onFailure(String e) {
                        // A failed registration stops the chain; upPhoto keeps its count, so the
                        // next submit starts the upload again from the first image.
                        ToastUtil.showToast(e + "错误码 ：upflie");


                    }
                });

            }

            @Override
            public void onFailure(PutObjectRequest request, final ArrowDownloadButton arrowDownloadButton, int what, ClientException e, ServiceException e1) {
                // No later image is sent after an upload failure.
                ToastUtil.showToast("网络异常，请重试！~！");
                // Prints whichever of the client or service exception is present.
                System.out.println(e != null ? e.getMessage() : e1.getMessage());
            }
        });
    }

    /**
     * Loads the task for this uid, task and term, under the corp id chosen by the logged-in
     * account.
     */
    private void PostPassInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        map.put("uid", UID);
        map.put("task_id", task_id);
        map.put("term_id", term_id);

        String json = JSON.toJSONString(map);
        NetUtils.getInstance().postJson("https://api.example/tenant/task/pass-info", json, this, new RequestCallback<String>() {
            @Override
            public void success(String s) throws JSONException {

                Log.e("通关任务", "=====: " + s.toString());
                //成功时返回数据
                PassTask passTask = JSON.parseObject(s, PassTask.class);

                tv_task_title.setText(passTask.getResult().getTask_info().getTitle());

                // Strips a query string from the toolkit link, so a/b.pdf?x=1 becomes a/b.pdf; an
                // empty link or one without ? is kept as it is.
                if(!StringUtils.isEmpty(passTask.getResult().getTask_info().getPass_file_url())&& passTask.getResult().getTask_info().getPass_file_url().indexOf("?")!=-1){
                    ip =passTask.getResult().getTask_info().getPass_file_url().substring(0,passTask.getResult().getTask_info().getPass_file_url().indexOf("?"));
                }else {

                    ip = passTask.getResult().getTask_info().getPass_file_url();
                }
                // is_submit 1 means the task is done: both action buttons and the hint are hidden
                // and lay_none shows the completed message.
                if (passTask.getResult().getTask_info().getIs_submit() == 1) {
                    tv_submit.setVisibility(View.GONE);

                    //已完成
                    tv_wancheng.setText("已完成");
                    tv_wancheng.setTextColor(getResources().getColor(R.color.text_lbl));

                    tv_right.setVisibility(View.GONE);
                    tv_submit.setVisibility(View.GONE);
                    tv_hint.setVisibility(View.GONE);
                    iv_select.setImageDrawable(getDrawable(R.drawable.icon_task_completed));
                    tv_biao.setText("通关评分表");
                    lay_none.setVisibility(View.VISIBLE);
                    lay_none.setNone(R.drawable.icon_no_task, "任务已完成！", false);

                    // A saved score sheet URL is shown by appending it to urls and rebuilding the
                    // adapter with 1 as the last argument; with none, the label and grid are
                    // hidden.
                    if (!StringUtils.isEmpty(passTask.getResult().getTask_info().getPass_score_url())) {
                        ImageItem item = new ImageItem();
                        item.setPath(passTask.getResult().getTask_info().getPass_score_url());
                        urls.add(item);
                        mAdapter = new GridViewAdapter(mActivity, urls, uri, MAXPHOTO,1);
                        gv_pic_info.setAdapter(mAdapter);
                    } else {
                        tv_biao.setVisibility(View.GONE);
                        gv_pic_info.setVisibility(View.GONE);

                    }


                } else {

                    // Any other is_submit value leaves the task open: tv_submit is shown for every
                    // role and tv_right again for non-zero roles.
                    tv_submit.setVisibility(View.VISIBLE);
                    tv_submit.setClickable(true);
                    tv_submit.setTextColor(getResources().getColor(R.color.text_lbl));
                    tv_wancheng.setText("未完成");
                    iv_select.setImageDrawable(getDrawable(R.drawable.icon_task_unfinish));
                    if (MyApplication.role != 0) {

                        tv_right.setVisibility(View.VISIBLE);
                    }
                }

                // Kept so PostPassSubmit can send the same value back.
                is_offline_pass = passTask.getResult().getTask_info().getIs_offline_pass();

            }

            @Override
            public void failed(String s) {
                setError("");
            }

        });

    }

    /**
     * Single submit path for both buttons and for the end of the upload chain.
     */
    private void PostPassSubmit() {
        // Role 1 first uploads the score sheet; the last registered upload submits again.
        if (MyApplication.role == 1 && upPhoto < uri.size()) {
            // Fetches OSS credentials first; a null client stops here with a toast, so neither
            // upload nor submit happens.
            new OSSFile(this).postCredentialsInfo(new OSSFile.ossCallback() {
                @Override
                public void callback(OSSClient oss, OSSBean bean) {
                    if (oss == null) {
                        ToastUtil.showToast("文件服务器错误！");
                        return;
                    }
                    uploadFiles(oss, bean);
                }
            });
            // Returns so the submit is only built later, from postPhoto's final callback.
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        map.put("task_id", task_id);
        // Role 1 submits for the trainee, with its own uid as master and the uploaded sheet's key.
        // Every other role submits for itself with an empty score URL.
        if (MyApplication.role == 1) {
            map.put("uid", trainee_uid);
            map.put("master_uid", MyApplication.LoginBean.getAccess_token().getUid());
            // Only the last key in mImgs is sent, so with three uploads the third image's key
            // becomes pass_score_url.
            map.put("pass_score_url", mImgs.get(mImgs.size() - 1));
        } else {
            map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
            map.put("pass_score_url", "");

        }
        map.put("term_id", term_id);
        // Sent as its decimal string, so 1 goes out as "1".
        map.put("is_offline_pass", is_offline_pass + "");

        String json = JSON.toJSONString(map);
        NetUtils.getInstance().postJson("https://api.example/tenant/task/pass-submit", json, this, new RequestCallback<String>() {
            @Override
            public void success(String s) throws JSONException {


                JSONObject object = new JSONObject(s);
                // A code of "0" closes the screen; any other code shows the server's error text.
                // Both fields are read with getString, which throws JSONException if the field is
                // absent.
                if (object.getString("code").equals("0")) {
                    finish();
                } else {
                    ToastUtil.showToast(object.getString("error"));
                }
            }

            @Override
            public void failed(String s) {
                setError("");
            }

        });

    }


    @Override
    public void getConnect() {

    }



    @Override
    public void setError(String s) {


    }




    /**
     * The picker returns the whole selection, which replaces urls. uri only gains entries for
     * images whose source path it doesn't already hold, and drops those no longer selected.
     */
    @Override
    public void doAlbum() {
        /*选择本地相册*/
        ImagePickUtils.weChatPick(this, MAXPHOTO,urls, new ImagePickUtils.CallBack() {
            @Override
            public void callBack(ArrayList<ImageItem> selectImages) {
                //回调时，将选择的图片列表返回
                urls.clear();
                urls.addAll(selectImages);
                mAdapter.notifyDataSetChanged();

                // Adds a compressed copy to uri for each selected image whose source path no uri
                // entry has yet; when uri is empty, every image is added.
                for (int i = 0; i < urls.size(); i++) {
                    boolean b = false;
                    if (uri.size() > 0) {

                        for (int x = 0; x < uri.size(); x++) {

                            if (uri.get(x).getUri().getPath().equals(urls.get(i).getUri().getPath())) {
                                b = true;
                            }
                        }

                        if (!b) {

                            // The copy name is path, then the TimeUtil.getCurTimeLong value, then
                            // the loop index, so images compressed in one pass differ by the
                            // index, e.g. index 2 appends 2 before .jpg.
                            String url = path + TimeUtil.getCurTimeLong() + i + ".jpg";
                            BitmapUtil.getSmallBitmapPhoto(urls.get(i).getPath(), url);

                            ImageItem imageItem = new ImageItem();
                            imageItem.setPath(url);
                            // The source path is stored so later picks can match this copy back to
                            // its selected image.
                            imageItem.setUriPath(urls.get(i).getUri().getPath());
                            uri.add(imageItem);
                        }
                    } else {

                        String url = path + TimeUtil.getCurTimeLong() + i + ".jpg";
                        BitmapUtil.getSmallBitmapPhoto(urls.get(i).getPath(), url);

                        ImageItem imageItem = new ImageItem();
                        imageItem.setPath(url);
                        imageItem.setUriPath(urls.get(i).getUri().getPath());
                        uri.add(imageItem);
                    }


                }
                // Walks uri backwards so remove(x) doesn't shift entries not yet checked; any copy
                // whose source no longer appears in urls is dropped.
                for (int x = uri.size() - 1; x >= 0; x--) {
                    boolean kept = false;
                    for (int i = 0; i < urls.size(); i++) {
                        if (uri.get(x).getUri().getPath().equals(urls.get(i).getUri().getPath())) {
                            kept = true;
                        }
                    }
                    if (!kept) {
                        uri.remove(x);
                    }
                }
                // Notifies again because uri changed after the first notify.
                mAdapter.notifyDataSetChanged();
            }

        });
    }

    @Override
    public void doCamera() {
        /*使用相机*/


        Acp.getInstance(this).request(new AcpOptions.Builder()
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .build()
                , new AcpListener() {
                    @Override
                    public void onGranted() {
                        ImagePickUtils.takePhoto(mActivity, new ImagePickUtils.CallBack() {
                            @Override
                            public void callBack(ArrayList<ImageItem> selectImages) {
                                // Camera results are appended rather than replacing the selection
                                // as the album does, and only the first returned image gets a
                                // compressed copy in uri.
                                urls.addAll(selectImages);

                                String url = path + TimeUtil.getCurTimeLong() + ".jpg";
                                // The name has no index because only one copy is made here.
                                BitmapUtil.getSmallBitmap(selectImages.get(0).path, url);

                                ImageItem imageItem = new ImageItem();
                                imageItem.setPath(url);
                                imageItem.setUriPath(selectImages.get(0).getUri().getPath());
                                uri.add(imageItem);
                                //刷新界面
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        ToastUtil.showToast("授权后才可以使用拍照功能!");
                        SnackbarUtils.dismiss();
                    }
                });


    }

    private void downloadPDF(String link, String title, int type) {
        // Saves to path + .Zero/.file/pdf.pdf; the name is fixed, so every download targets the
        // same file.
        final String dirtPath = path + ".Zero/" + ".file/";
        final String fileName = "pdf.pdf";
        NetUtils.getInstance().downLoad(link, this, new FileCallBack(dirtPath, fileName) {
            @Override
            public void onError(Call call, Exception e, int i) {
                cancelDialog(mActivity);
                ToastUtil.showToast("获取文稿文件失败！");
            }

            @Override
            public void onResponse(File response, int i) {
                // cancelDialog runs on both the success and the error path, here after the viewer
                // has been started.
                jumpManscripts(response.getAbsolutePath(), title, type);
                cancelDialog(mActivity);
            }
        });
    }

    /***
     * 跳转至文稿页面
     *
     * @param filePath
     */
    private void jumpManscripts(String filePath, String title, int type) {
        // The file path becomes the intent's data Uri with ACTION_VIEW; MyDocumentActivity gets
        // the TITLE and TYPE extras and is started for result with request code 10020.
        Intent intent = new Intent(this, MyDocumentActivity.class);

        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(filePath);
        intent.setData(uri);

        intent.putExtra("TITLE", title);
        intent.putExtra("TYPE", type);

        startActivityForResult(intent, 10020);
    }
}
