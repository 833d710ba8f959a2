/*
 * Lets the user replace their avatar by taking a photo or picking one from the gallery, each
 * cropped, then uploads it. The three permissions in `qx` are all required. Request code 10065
 * leads to the gallery picker and 10066 to the camera, both through the usage dialog and
 * `onPermissionsGranted`. The chosen image goes into `urls`. `upLoad` fetches storage credentials,
 * puts `urls.get(0)`'s cropped file, and registers the object key through `postAlbumAdd`.
 * `postUserUpdate` then saves that key as the avatar and finishes with result 10079 and an
 * "avatar" extra.
 */
package com.zero.myapplication.ui.photo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.github.chrisbanes.photoview.PhotoView;
import com.ypx.imagepicker.bean.ImageItem;
import com.zero.myapplication.R;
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
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.ArrowDownloadButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class FaceActivity extends MyBaseActivity implements EasyPermissions.PermissionCallbacks {

    private TextView tv_title;
    private TextView tv_change;
    private PhotoView iv_image;
    private ArrowDownloadButton btn_upload;
    private RelativeLayout rlay_upload;

    private FaceActivity mActivity;

    /**
     * Images from the last pick or photo; `upLoad` only reads the first item's crop path.
     */
    public ArrayList<ImageItem> urls = new ArrayList<>();
    /**
     * Camera, storage read and storage write; every picker path checks all three together.
     */
    private String qx[] = {
            "android.permission.CAMERA","android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"};

    @Override
    public int getLayout() {
        return R.layout.activity_change_face;
    }

    @Override
    public void initUI() {
        mActivity = this;

        tv_title = findViewById(R.id.tv_title);
        tv_change = findViewById(R.id.tv_change);
        iv_image = findViewById(R.id.iv_image);
        btn_upload = findViewById(R.id.btn_upload);
        rlay_upload = findViewById(R.id.rlay_upload);

        // Without a cached user the image loads with an empty path and a null name.
        if (MyApplication.userBean == null) {
            GlideEngine.loadImageFace(iv_image, "", null);
        } else {
            GlideEngine.loadImageFace(iv_image, MyApplication.userBean.getUc_user_info().getAvatar(), MyApplication.userBean.getUser_info().getFullname());
        }
    }

    @Override
    public void initListener() {
        tv_title.setOnClickListener(this);
        tv_change.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
    }

    @Override
    public void setError(String error) {

    }

    @Override
    public void getConnect() {
        postConnect();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_change:
                showBottomDialog(0,  1);
                break;
            case R.id.tv_title:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs on return from the system settings screen opened by `onPermissionsDenied`. If the
        // camera is still not granted, the usage dialog is shown again with code 10064, which no
        // case in `onPermissionsGranted` handles.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if(!EasyPermissions.hasPermissions(mActivity, Permission.CAMERA)){
                showPermissionUsageDialog(10064);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to EasyPermissions, which calls back `onPermissionsGranted` or
        // `onPermissionsDenied` with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        ToastUtil.showToast(requestCode+"");
        // This callback can fire with only some of the permissions granted. Nothing starts until
        // all three in `qx` are held.
        if (!EasyPermissions.hasPermissions(this, qx)) {
            return;
        }
        switch (requestCode){
            case 10066:
                ImagePickUtils.takePhotoAndCrop(this, new ImagePickUtils.CallBack() {
                    @Override
                    public void callBack(ArrayList<ImageItem> urls) {
                        // The camera path replaces the `urls` reference while the gallery path
                        // copies into the existing list; `upLoad` reads index 0 either way.
                        FaceActivity.this.urls = urls;
                        GlideEngine.loadImage(iv_image, urls.get(0).getCropUrl());
                        upLoad();
                    }
                });
                break;
            case 10065:
                ImagePickUtils.pickAndCrop(this, new ImagePickUtils.CallBack() {
                    @Override
                    public void callBack(ArrayList<ImageItem> urls) {
                        FaceActivity.this.urls.clear();
                        FaceActivity.this.urls.addAll(urls);
                        GlideEngine.loadImage(iv_image, urls.get(0).getCropUrl());
                        upLoad();
                    }
                });
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial leads to the settings dialog; an ordinary denial just leaves the
        // screen as it was.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限已经被您拒绝")
                    .setRationale("如果不打开权限则无法使用该功能,点击确定去打开权限")
                    .setRequestCode(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE)
                    .build().show();
        }
    }


    /**
     * `codes` is passed as the permission request code, so the grant callback knows whether to
     * open the camera or the gallery.
     */
    private void showPermissionUsageDialog(final int codes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("权限使用说明")
                .setMessage("为了上传头像功能，我们需要获取摄像头使用权限、存储读取权限用来" +
                        "获取相册内图片。存储写入权限用来保存拍照后的图片信息。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EasyPermissions.requestPermissions(mActivity,
                                "为了上传头像功能，我们需要获取摄像头使用权限、存储读取权限用来" +
                                        "获取相册内图片。存储写入权限用来保存拍照后的图片信息",
                                codes, qx);
                    }
                })
                .setNegativeButton("取消" ,null);
        builder.create().show();
    }

    @Override
    public void doAlbum() {
        // When all permissions are already held, the picker opens directly; otherwise the usage
        // dialog asks for them under code 10065.
        if(EasyPermissions.hasPermissions(this, qx)){
            ImagePickUtils.pickAndCrop(this, new ImagePickUtils.CallBack() {
                @Override
                public void callBack(ArrayList<ImageItem> urls) {
                    FaceActivity.this.urls.clear();
                    FaceActivity.this.urls.addAll(urls);
                    GlideEngine.loadImage(iv_image, urls.get(0).getCropUrl());
                    upLoad();
                }
            });
        }else{
            showPermissionUsageDialog(10065);
        }
    }

    @Override
    public void doCamera() {
        // Same check as `doAlbum`, but for the camera, using code 10066.
        if(EasyPermissions.hasPermissions(this, qx)){
            ImagePickUtils.takePhotoAndCrop(this, new ImagePickUtils.CallBack() {
                @Override
                public void callBack(ArrayList<ImageItem> urls) {
                    FaceActivity.this.urls = urls;
                    GlideEngine.loadImage(iv_image, urls.get(0).getCropUrl());
                    upLoad();
                }
            });
        }else{
            showPermissionUsageDialog(10066);
        }
    }

    //上传图片
    private void upLoad() {
        // The upload overlay shows before credentials are fetched. A registration response or any
        // failure hides it.
        rlay_upload.setVisibility(View.VISIBLE);
        // Credentials come back asynchronously; a null client means they could not be fetched.
        OSSFile ossFile = new OSSFile(this);
        ossFile.postCredentialsInfo(new OSSFile.ossCallback() {
            @Override
            public void callback(OSSClient oss, OSSBean ossBean) {
                if (oss == null) {
                    ToastUtil.showToast("文件服务器错误！");
                    rlay_upload.setVisibility(View.GONE);
                    return;
                }
                // The handlers drive `btn_upload` as the progress view; `creatFileName` builds the
                // object name ending in ".jpeg".
                final OSSFileHandlers handlers = new OSSFileHandlers(mActivity, btn_upload, 0);
                final String fileName = handlers.creatFileName(".jpeg");
                btn_upload.startAnimating();
                handlers.putFile(oss, ossBean.getBucket(), fileName, urls.get(0).getCropUrl(), new OSSFileHandlers.FileCallBack() {
                    @Override
                    public void onProgress(ArrowDownloadButton tv, int position, int percet, PutObjectRequest request) {
                        // `percet` goes straight to the button as its progress value.
                        tv.setProgress(percet);
                    }

                    @Override
                    public void onSuccess(final ArrowDownloadButton tv, final int position, PutObjectRequest request, PutObjectResult result) {
                        // The server-side object key, not the local path, is what gets registered
                        // and later saved as the avatar.
                        String fileName = request.getObjectKey();
                        handlers.postAlbumAdd(fileName, "2", new OSSFileHandlers.NetCallBack() {
                            @Override
                            public void onSuccess(String response) {
                                ResponseBean bean = NetUtils.checkRequRequest(mActivity, response, "upfile");
                                rlay_upload.setVisibility(View.GONE);
                                if (bean == null) {
                                    return;
                                }

                                // The parsed map is not read; the avatar update runs once the
                                // response passes `checkRequRequest`.
                                Map<String, String> dataBean = JSON.parseObject(bean.getResult(), HashMap.class);
                                postUserUpdate(fileName);
                            }

                            @Override
                            public void onFailure(String message) {
                                rlay_upload.setVisibility(View.GONE);
                                ToastUtil.showToast(message);
                            }
                        });

                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ArrowDownloadButton tv, int position, ClientException clientExcepion, ServiceException serviceException) {
                        rlay_upload.setVisibility(View.GONE);
                        // Shows the client error's message when there is one, and otherwise the
                        // service error's.
                        ToastUtil.showToast(clientExcepion != null ? clientExcepion.getMessage() : serviceException.getMessage());
                    }
                });

            }
        });
    }

    //修改头像
    private void postUserUpdate(final String url) {
        Map<String, String> params = new HashMap<>();
        // Assumes `LoginBean` and its access token are set; there is no login check here as there
        // is in the fragment.
        params.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        params.put("avatar", url);
        String httpUrl = "https://api.example/uc/user/update";
        NetUtils.getInstance().postJson(httpUrl, JSON.toJSONString(params), this, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                ResponseBean bean = NetUtils.checkRequRequest(mActivity, data, "User_Update");
                if (bean == null) {
                    return;
                }
                // Updates the cached user so other screens reading `userBean` show the new avatar
                // without a reload.
                if (MyApplication.userBean != null) {
                    MyApplication.userBean.getUc_user_info().setAvatar(url);
                }

                ToastUtil.showToast("上传成功！");
                Intent intent = new Intent();
                intent.putExtra("avatar", url);
                // The caller receives result 10079 with the object key under "avatar".
                setResult(10079, intent);
                finish();
            }

            @Override
            public void failed(String message) {
                // On failure the activity stays open and the uploaded object stays registered;
                // only a toast is shown.
                ToastUtil.showToast("网络异常，头像修改失败！");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a view of the avatar page each time the activity resumes, including when it
        // returns from the picker.
        MyTrackHelper.postTrack(this, "i/avatar",
                "i/avatar");
    }
}
