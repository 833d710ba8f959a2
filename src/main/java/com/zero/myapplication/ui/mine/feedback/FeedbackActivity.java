/*
 * A feedback screen with two modes, chosen by the TYPE intent extra. In mode 1 it loads a stored
 * feedback by the ID extra and shows it read-only. In any other mode the user picks a category,
 * types at least five characters and attaches up to nine photos. Each picked image in urls gets a
 * resized copy queued in uri, and the two lists are matched by their uri path. On submit with
 * photos, OSS credentials are fetched and every queued copy is uploaded and registered; the last
 * registration then posts the feedback with the object keys collected in mImgs, while canClick
 * blocks a second round until one fails.
 */
package com.zero.myapplication.ui.mine.feedback;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.zero.myapplication.bean.FeedBackInfoBean;
import com.zero.myapplication.bean.OSSBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.OSSFile;
import com.zero.myapplication.network.OSSFileHandlers;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.permission.Permission;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.photo.ImagePickUtils;
import com.zero.myapplication.util.BitmapUtil;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.TimeUtil;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.ArrowDownloadButton;
import com.zero.myapplication.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions callbacks; onRequestPermissionsResult forwards system results so that
 * grants and denials reach onPermissionsGranted and onPermissionsDenied.
 */
public class FeedbackActivity extends MyBaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Category index from the radio buttons: 0, 1 or 2. It is sent as a string in replay_type, so
     * 1 becomes "1".
     */
    private int type = 0;
    private FeedbackActivity activity;
    private RadioGroup rg_group;
    private RadioButton tv_type_1;
    private RadioButton tv_type_2;
    private RadioButton tv_type_3;
    private TextView tv_count;
    private EditText et_content;
    private Button btn_submit;
    /**
     * Images shown in the grid. In edit mode they are the picked or captured images; in mode 1
     * they are filled from server image paths.
     */
    public ArrayList<ImageItem> urls = new ArrayList<>();
    private NoScrollGridView gv_pic;
    private GridViewAdapter mAdapter;
    /**
     * Permission set checked by doAlbum and doCamera and requested with codes 10065 and 10066 when
     * any is missing.
     */
    private String[] qx = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Uploaded object keys, indexed like uri. The array is resized at the start of every upload
     * round and sent only when it is non-null and non-empty.
     */
    private String[] mImgs;
    /**
     * False while an upload round runs. Every failure or rejected response sets it back to true;
     * while false it also stops the grid's add cell from opening the picker.
     */
    private boolean canClick = true;

    /**
     * Number of uploads of the current round whose album registration has succeeded. It decides
     * when the last one is done.
     */
    private int upPhoto = 0;
    /**
     * Resized copies waiting for upload. Each item's uri path is copied from its source image so
     * that it can be matched against urls.
     */
    private ArrayList<ImageItem> uri = new ArrayList<>();
    private String id;
    /**
     * 1 means viewing an existing feedback; any other value means writing a new one.
     */
    private int mType;

    @Override
    public int getLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initUI() {
        activity = this;
        rg_group = findViewById(R.id.rg_group);
        tv_type_1 = findViewById(R.id.tv_type_1);
        tv_type_2 = findViewById(R.id.tv_type_2);
        tv_type_3 = findViewById(R.id.tv_type_3);
        tv_count = findViewById(R.id.tv_text_count);
        et_content = findViewById(R.id.et_content);
        gv_pic = findViewById(R.id.gv_pic);
        btn_submit = findViewById(R.id.btn_submit);
        // Both branches set three columns, so the grid has three columns whatever the screen
        // width.
        if (ScreenUtil.getCurrentScreenWidth() / ScreenUtil.dp2Px(80) > 3) {
            gv_pic.setNumColumns(3);
        } else {
            gv_pic.setNumColumns(3);
        }
    }

    @Override
    public void initListener() {
        // Maps the checked button id to the category index; an id outside the three cases leaves
        // type unchanged.
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.tv_type_1:
                        type = 0;
                        break;

                    case R.id.tv_type_2:
                        type = 1;
                        break;

                    case R.id.tv_type_3:
                        type = 2;
                        break;
                }
            }
        });
        // Fires on every change of tv_type_1's checked state, checking or unchecking, and sets
        // type to 0 each time.
        tv_type_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                type = 0;
            }
        });

        gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // In view mode every cell, including the last, opens the large-image viewer with
                // request code 1001.
                if (mType == 1) {
                    showBigPhoto(urls, i, 1001, "");
                } else {
                    //判断是否为最后一个
                    if (i == adapterView.getChildCount() - 1) {
                        // When urls already holds MAXPHOTO images, which initData sets to 9, the
                        // last cell is treated as a photo to view rather than an add cell.
                        if (urls.size() == MAXPHOTO) {
                            //已经是9张图片 此时大图浏览
                            showBigPhoto(urls, i, 1001, "");
                        } else {
                            // While an upload round is running no photos can be added, because uri
                            // would change under the running loop.
                            if (canClick) {
                                showBottomDialog(1, 9);
                            } else {
                                ToastUtil.showToast("不可二次提交！");
                            }
                        }
                    } else {
                        showBigPhoto(urls, i, 1001, "");
                    }
                }

            }
        });

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The length here is the length before the edit, so the warning shows once the
                // text already holds 300 or more characters; nothing here trims the text.
                if (charSequence.length() >= 300) {
                    ToastUtil.showToast("最多只能输入300个字符");
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // More than 4 characters means at least 5, the same limit onClick enforces. A
                // 5-character text gets the active style; 4 characters gets the grey one.
                if (charSequence.length() > 4) {
                    btn_submit.setBackground(getDrawable(R.drawable.bg_ccac71));
                    btn_submit.setTextColor(getResources().getColor(R.color.white));
                } else {
                    btn_submit.setBackground(getDrawable(R.drawable.bg_cccccc));
                    btn_submit.setTextColor(getResources().getColor(R.color.color_797979));

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Shows the current length against the limit, for example 12/300.
                tv_count.setText(editable.length() + "/300");
            }
        });

        // Submission goes through this activity's onClick, which switches on the view id.
        btn_submit.setOnClickListener(this);

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // TYPE defaults to 0, so a missing extra opens the writing mode.
        mType = intent.getIntExtra("TYPE", 0);
        String text = intent.getStringExtra("ID");
        // Mode 1 needs a non-empty ID. Without one the activity shows a toast and finishes.
        if (mType == 1) {
            initTitleBar(R.drawable.icon_back_normal, "反馈信息", "");
            if (!StringUtils.isEmpty(text)) {
                id = text;
                //发起网络请求
                getFeedback();
            } else {
                ToastUtil.showToast("网络异常，请重试！！");
                finish();
            }

            initFeedbackInfo();
        } else {
            initTitleBar(R.drawable.icon_back_normal, "反馈信息", "");
            // The edit-mode adapter gets both lists, urls and uri. The mode-1 adapter is built
            // only after getFeedback's response.
            MAXPHOTO = 9;
            mAdapter = new GridViewAdapter(this, urls, uri, 9, 0);
            gv_pic.setAdapter(mAdapter);
        }

    }

    @Override
    public void getConnect() {
        postConnect();
    }

    private void initFeedbackInfo() {

        // Locks the screen for viewing: the type buttons stop taking clicks, the text box takes no
        // focus or key input, and the counter and submit button are hidden.
        tv_type_1.setClickable(false);
        tv_type_2.setClickable(false);
        tv_type_3.setClickable(false);
        et_content.setEnabled(false);
        et_content.setFocusable(false);
        et_content.setFocusableInTouchMode(false);
        et_content.setKeyListener(null);
        et_content.setClickable(false);
        et_content.setKeyListener(null);

        tv_count.setVisibility(View.GONE);
        btn_submit.setVisibility(View.GONE);
    }

    @Override
    public void setError(String text) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_submit:
                // Fewer than 5 characters is rejected before any upload; a 4-character text only
                // shows a toast.
                if (et_content.getText().length() < 5) {
                    ToastUtil.showToast("反馈信息不可少于5个字");
                } else {
                    //上传反馈信息

                    //先上传阿里云，再上传服务器
                    if (urls == null || urls.size() == 0) {
                        postFeedback();
                    } else if (canClick) {
                        // Images go to OSS first. postFeedback is called from the last finished
                        // upload. Until a round fails no second round starts.
                        canClick = false;
                        initOSS();
                    }
                }
                break;
        }

    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 10066 comes from doCamera and 10065 from doAlbum; after a grant they carry on with the
        // action the user asked for.
        switch (requestCode) {
            case 10066:
                // Asks again through Acp and then starts the camera. The result is appended to
                // urls, and a resized copy of its first item is queued in uri.
                Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        ImagePickUtils.takePhoto(mActivity, new ImagePickUtils.CallBack() {
                            @Override
                            public void callBack(ArrayList<ImageItem> items) {
                                urls.addAll(items);

                                ImageItem item = new ImageItem();
                                // The copy's name is the base path plus the current time plus
                                // ".jpg", so two captures in the same millisecond would get the
                                // same file name.
                                String path = FeedbackActivity.this.path + TimeUtil.getCurTimeLong() + ".jpg";
                                BitmapUtil.getSmallBitmap(items.get(0).path, path);
                                item.setPath(path);
                                item.setUriPath(items.get(0).getUri().getPath());
                                uri.add(item);
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        ToastUtil.showToast("为了接受您的反馈功能,需要授权后才可以使用拍照功能!");
                        SnackbarUtils.dismiss();
                    }
                });
                break;
            case -1:
                break;

            case 10065:
                // The picker's result replaces urls completely. Newly selected images get a queued
                // copy, and copies whose source was deselected are then dropped.
                ImagePickUtils.weChatPick(this, 9, urls, new ImagePickUtils.CallBack() {
                    @Override
                    public void callBack(ArrayList<ImageItem> items) {
                        urls.clear();
                        urls.addAll(items);
                        mAdapter.notifyDataSetChanged();

                        // For each selected image, a copy is made only if no queued item has the
                        // same uri path, so images picked earlier are not resized or uploaded
                        // twice.
                        for (int i = 0; i < urls.size(); i++) {
                            if (uri.size() > 0) {

                                boolean exists = false;
                                for (int j = 0; j < uri.size(); j++) {
                                    if (uri.get(j).getUri().getPath().equals(urls.get(i).getUri().getPath())) {
                                        exists = true;

                                    }
                                }
                                if (!exists) {
                                    ImageItem item = new ImageItem();
                                    // The loop index is appended after the time so that copies
                                    // made in one millisecond differ: time T with index 2 gives T
                                    // followed by 2 and ".jpg".
                                    String path = FeedbackActivity.this.path + TimeUtil.getCurTimeLong() + i + ".jpg";
                                    BitmapUtil.getSmallBitmapPhoto(urls.get(i).getPath(), path);
                                    item.setPath(path);
                                    item.setUriPath(urls.get(i).getUri().getPath());
                                    uri.add(item);
                                }
                            } else {
                                // When uri was empty, the branch below queues every image without
                                // a duplicate check and first shows its source path in a toast.
                                ToastUtil.showToast(urls.get(i).getPath());

                                ImageItem item = new ImageItem();
                                String path = FeedbackActivity.this.path + TimeUtil.getCurTimeLong() + i + ".jpg";
                                BitmapUtil.getSmallBitmapPhoto(urls.get(i).getPath(), path);
                                item.setPath(path);
                                item.setUriPath(urls.get(i).getUri().getPath());
                                uri.add(item);

                            }
                        }
                        dropDeselectedPhotos();
                        mAdapter.notifyDataSetChanged();
                    }
                });


                break;

        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Request code 16061 lets onActivityResult recognise the return from the settings
            // screen.
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限已经被您拒绝")
                    .setRationale("如果不打开权限则无法使用该功能,点击确定去打开权限")
                    .setRequestCode(16061)
                    .build()
                    .show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this forwarding EasyPermissions would never call the granted or denied
        // callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from settings, the camera permission is asked for again if it is still
        // missing. Code 10064 has no case in onPermissionsGranted, so a grant there starts no
        // picker.
        if (requestCode == 16061) {
            if (!EasyPermissions.hasPermissions(this, Permission.CAMERA)) {
                EasyPermissions.requestPermissions(this, "为了提供反馈、课程反馈等功能，我们需要获取您的摄像头使用权限，存储读取权限用来获取相册内图片。存储写入权限用来保存拍照后的图片信息！", 10064, Permission.CAMERA);
            }
        }
    }


    // Queued photos that are no longer selected are dropped.
    private void dropDeselectedPhotos() {
        // Walks backwards so that removing entry j does not shift entries not yet visited. With
        // uri [A,B,C] and urls [A,C]: j=2 keeps C, j=1 removes B, j=0 keeps A.
        for (int j = uri.size() - 1; j >= 0; j--) {
            boolean kept = false;
            for (int k = 0; k < urls.size(); k++) {
                if (uri.get(j).getUri().getPath().equals(urls.get(k).getUri().getPath()))
                    kept = true;
            }
            if (!kept)
                uri.remove(j);
        }
    }

    /**
     * Fetches OSS credentials asynchronously. A null client ends the round and sets canClick back
     * to true so that the user can retry.
     */
    private void initOSS() {
        //获取oss信息
        //初始化阿里云
        OSSFile file = new OSSFile(this);
        file.postCredentialsInfo(new OSSFile.ossCallback() {
            @Override
            public void callback(OSSClient oss, OSSBean ossBean) {
                if (oss != null) {
                    uploadFiles(oss, ossBean);
                } else {
                    ToastUtil.showToast("文件服务器错误！");
                    canClick = true;
                }
            }
        });
    }

    private void uploadFiles(OSSClient oss, OSSBean ossBean) {

        // One slot per queued copy, so each upload writes its key by its own index whatever order
        // the uploads finish in.
        mImgs = new String[uri.size()];
        // Reset per round; it counts album registrations that succeeded in this round.
        upPhoto = 0;

        // Pairs uri entry i with grid child i to show that cell's progress button and hide its
        // delete control, so the grid's first cells must show the queued images in the same order.
        for (int i = 0; i < uri.size(); i++) {

            FrameLayout childView = (FrameLayout) gv_pic.getChildAt(i);
            ArrowDownloadButton down_btn = childView.findViewById(R.id.down_btn_shade);
            LinearLayout ll_del = childView.findViewById(R.id.iv_del_photo);


            down_btn.setVisibility(View.VISIBLE);
            ll_del.setVisibility(View.GONE);


            // The button and index i given here come back in every callback as drop_btn and index.
            OSSFileHandlers ossFileHandlers = new OSSFileHandlers(FeedbackActivity.this, down_btn, i);
            String name = ossFileHandlers.creatFileName(".jpeg");
            down_btn.startAnimating();
            //上传文件
            ossFileHandlers.putFile(oss, ossBean.getBucket(), name, uri.get(i).getPath(), new OSSFileHandlers.FileCallBack() {
                @Override
                public void onProgress(ArrowDownloadButton drop_btn, int position, int percet, PutObjectRequest put) {
                    drop_btn.setProgress(percet);
                }

                @Override
                public void onSuccess(ArrowDownloadButton drop_btn, int index, PutObjectRequest request, PutObjectResult result) {
                    String objectName = request.getObjectKey();
                    // After the file reaches OSS, its object key is registered with the server
                    // under the value "3". Only then does it count toward completion.
                    ossFileHandlers.postAlbumAdd(objectName, "3", new OSSFileHandlers.NetCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            // The key is stored before the response is checked, so the slot is
                            // filled even when the server rejects the registration.
                            mImgs[index] = objectName;
                            // A null result means the response was rejected: the round stops here,
                            // canClick is reset and this upload never adds to the count.
                            if (NetUtils.checkRequRequest(mActivity, result, "upflie") == null) {
                                canClick = true;
                                return;
                            }
                            // The check comes before the increment. With 3 images the third
                            // success sees upPhoto equal to 2 and posts. If any upload fails, the
                            // count never reaches uri.size() - 1 and nothing is posted in that
                            // round.
                            if (upPhoto == uri.size() - 1) {
                                //发起网络请求开始提交
                                postFeedback();
                            }
                            drop_btn.setVisibility(View.GONE);
                            upPhoto++;
                        }

                        @Override
                        public void onFailure(String result) {
                            canClick = true;
                            ToastUtil.showToast(result + "错误码 ：upflie");
                        }
                    });
                }

                @Override
                public void onFailure(PutObjectRequest putObjectRequest, ArrowDownloadButton drop_btn, int index, ClientException clientExcepion, ServiceException serviceException) {
                    // Only this upload fails; the others in the round keep running, but their
                    // successes cannot complete the count.
                    canClick = true;
                    ToastUtil.showToast("网络异常，请重试！~！");
                    // Prints the message of whichever exception is non-null.
                    System.out.println(clientExcepion != null ? clientExcepion.getMessage() : serviceException.getMessage());
                }
            });

        }
    }

    @Override
    public void doAlbum() {
        // With all permissions in qx granted, this runs the same picker flow as case 10065.
        // Otherwise an explanation dialog is shown, and confirming it requests qx with code 10065.
        if (EasyPermissions.hasPermissions(this, qx)) {
            ImagePickUtils.weChatPick(this, 9, urls, new ImagePickUtils.CallBack() {
                @Override
                public void callBack(ArrayList<ImageItem> items) {
                    urls.clear();
                    urls.addAll(items);
                    mAdapter.notifyDataSetChanged();

                    for (int i = 0; i < urls.size(); i++) {
                        if (uri.size() > 0) {

                            boolean exists = false;
                            for (int j = 0; j < uri.size(); j++) {
                                if (uri.get(j).getUri().getPath().equals(urls.get(i).getUri().getPath())) {
                                    exists = true;

                                }
                            }
                            if (!exists) {
                                ImageItem item = new ImageItem();
                                String path = FeedbackActivity.this.path + TimeUtil.getCurTimeLong() + i + ".jpg";
                                BitmapUtil.getSmallBitmapPhoto(urls.get(i).getPath(), path);
                                item.setPath(path);
                                item.setUriPath(urls.get(i).getUri().getPath());
                                uri.add(item);
                            }
                        } else {
                            ToastUtil.showToast(urls.get(i).getPath());

                            ImageItem item = new ImageItem();
                            String path = FeedbackActivity.this.path + TimeUtil.getCurTimeLong() + i + ".jpg";
                            BitmapUtil.getSmallBitmapPhoto(urls.get(i).getPath(), path);
                            item.setPath(path);
                            item.setUriPath(urls.get(i).getUri().getPath());
                            uri.add(item);

                        }
                    }
                    dropDeselectedPhotos();
                    mAdapter.notifyDataSetChanged();
                }
            });
        } else {
            // 弹出提示框
            AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackActivity.this);
            builder.setTitle("权限使用说明").setMessage("为了提供反馈、课程反馈等功能，我们需要获取您的摄像头和相册功能的使用，存储读取权限用来获取相册内图片。存储写入权限用来保存拍照后的图片信息！").
                    setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            EasyPermissions.requestPermissions(mActivity, "为了提供反馈、课程反馈等功能，我们需要获取您的摄像头使用权限，存储读取权限用来获取相册内图片。存储写入权限用来保存拍照后的图片信息！", 10065, qx);
                        }
                    })
                    .setNegativeButton("取消", null).create().show();
        }
    }

    @Override
    public void doCamera() {
        // Same as the camera branch of onPermissionsGranted. Without permissions, confirming the
        // dialog requests qx with code 10066, which then opens the camera.
        if (EasyPermissions.hasPermissions(this, qx)) {
            Acp.getInstance(this).request(new AcpOptions.Builder()
                    .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .build(), new AcpListener() {
                @Override
                public void onGranted() {
                    ImagePickUtils.takePhoto(mActivity, new ImagePickUtils.CallBack() {
                        @Override
                        public void callBack(ArrayList<ImageItem> items) {
                            urls.addAll(items);

                            ImageItem item = new ImageItem();
                            String path = FeedbackActivity.this.path + TimeUtil.getCurTimeLong() + ".jpg";
                            BitmapUtil.getSmallBitmap(items.get(0).path, path);
                            item.setPath(path);
                            item.setUriPath(items.get(0).getUri().getPath());
                            uri.add(item);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onDenied(List<String> permissions) {
                    ToastUtil.showToast("为了接受您的反馈功能,需要授权后才可以使用拍照功能!");
                    SnackbarUtils.dismiss();
                }
            });

        } else {
            // 弹出提示框
            AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackActivity.this);
            builder.setTitle("权限使用说明").setMessage("为了提供反馈、课程反馈等功能，我们需要获取您的摄像头和相册功能的使用，存储读取权限用来获取相册内图片。存储写入权限用来保存拍照后的图片信息！").
                    setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            EasyPermissions.requestPermissions(mActivity, "为了提供反馈、课程反馈等功能，我们需要获取您的摄像头使用权限，存储读取权限用来获取相册内图片。存储写入权限用来保存拍照后的图片信息！", 10066, qx);
                        }
                    })
                    .setNegativeButton("取消", null).create().show();
        }
    }


    private void postFeedback() {

        // The dialog is cancelled in both success and failure.
        showProgressDialog(this, "提交中", 1);

        Map<String, Object> maps = new HashMap<>();
        maps.put("uid", MyApplication.userBean.getUser_info().getUid());
        maps.put("content", et_content.getText().toString());
        maps.put("replay_type", type + "");
        // image is added only when keys exist, so a feedback without photos has no image field in
        // the JSON body.
        if (mImgs == null || mImgs.length == 0) {

        } else {
            maps.put("image", mImgs);
        }


        NetUtils.getInstance().postJson("https://api.service.example/study/feed/back/add", JSON.toJSONString(maps), this, new RequestCallback<String>() {
            @Override
            public void success(String result) throws JSONException {
                cancelDialog(mActivity);
                // A null check result means the server rejected the submission; canClick is reset
                // so the user can submit again. Otherwise the feedback history opens and this
                // screen finishes.
                if (NetUtils.checkRequRequest(mActivity, result, "BackAdd") == null) {
                    canClick = true;
                    return;
                }
                ToastUtil.showToast("提交成功！");
                Intent intent = new Intent(mActivity, FeedbackHistoryActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void failed(String errorMsg) {
                cancelDialog(mActivity);
                canClick = true;
                ToastUtil.showToast("网络异常，提交反馈失败！");
            }
        });
    }

    private void getFeedback() {
        showProgressDialog(this, "加载中", 1);
        Map<String, Object> maps = new HashMap<>();
        maps.put("id", id);

        NetUtils.getInstance().postJson("https://api.service.example/study/feed/back/info", JSON.toJSONString(maps), this, new RequestCallback<String>() {
            @Override
            public void success(String result) throws JSONException {
                cancelDialog(mActivity);
                // A null result means the response was rejected. The method returns with the
                // dialog already closed and the screen left empty.
                ResponseBean response = NetUtils.checkRequRequest(mActivity, result, "");
                if (response == null) {
                    return;
                }

                FeedBackInfoBean infoBean = JSON.parseObject(response.getResult(), FeedBackInfoBean.class);
                et_content.setText(infoBean.getFeedback_info().getContent());
                // Only tv_type_1 stays visible, relabelled with the stored category for "0", "1"
                // or "2". Any other value leaves all three buttons unchanged.
                switch (infoBean.getFeedback_info().getReplay_type()) {
                    case "0":
                        tv_type_1.setText("功能反馈");
                        tv_type_1.setChecked(false);
                        tv_type_2.setVisibility(View.INVISIBLE);
                        tv_type_3.setVisibility(View.INVISIBLE);
                        break;
                    case "1":
                        tv_type_1.setChecked(false);
                        tv_type_1.setText("产品建议");
                        tv_type_2.setVisibility(View.INVISIBLE);
                        tv_type_3.setVisibility(View.INVISIBLE);
                        break;
                    case "2":
                        tv_type_1.setText("其他问题");
                        tv_type_1.setChecked(false);
                        tv_type_2.setVisibility(View.INVISIBLE);
                        tv_type_3.setVisibility(View.INVISIBLE);
                        break;
                }

                List<String> image = infoBean.getFeedback_info().getImage();

                if (image == null || image.size() == 0) {

                } else {
                    // Server image strings become paths of ImageItems in urls; uri stays empty
                    // because nothing is uploaded in this mode.
                    for (int j = 0; j < image.size(); j++) {
                        ImageItem item = new ImageItem();
                        item.setPath(image.get(j));
                        urls.add(item);
                    }
                }
                // The adapter is created here because initData builds one only in edit mode. It
                // gets the image count, or 0 when the list is null.
                mAdapter = new GridViewAdapter(mActivity, urls, uri, image == null ? 0 : image.size(), 1);
                gv_pic.setAdapter(mAdapter);

                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void failed(String errorMsg) {
                cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，获取反馈详情失败！");
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the same tracking path on every resume, in both modes.
        MyTrackHelper.postTrack(this, "feedback/write", "feedback/write");
    }


}
