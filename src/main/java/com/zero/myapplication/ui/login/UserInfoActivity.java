/*
 * Shows and saves the user's profile: name, city, company, job title and an optional avatar image.
 * initUI reads the "TYPE" extra, and initData prefills the fields when editing, then calls
 * getUserInfo(1) to refresh only the cached user. On submit, upLoad either goes straight to
 * postUserUpdate, or first gets OSS credentials, uploads the first picked image, registers it with
 * postAlbumAdd and then calls postUserUpdate. postUserUpdate then calls getUserInfo(0), which
 * caches the new user, moves on and finishes the screen. The picker callbacks and the upload share
 * the fields urls and avatarPath, and EasyPermissions request codes 10065 (album) and 10066
 * (camera) route a granted request back to the right picker.
 */
package com.zero.myapplication.ui.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.SPUtils;
import com.ypx.imagepicker.bean.ImageItem;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.OSSBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.UserBean;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.OSSFile;
import com.zero.myapplication.network.OSSFileHandlers;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.area.BottomDialog;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.ui.photo.ImagePickUtils;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.ArrowDownloadButton;
import com.zero.myapplication.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * @类名: 个人信息界面
 * @包名: com.zero.myapplication.ui.login.UserInfoActivity
 * @描述: 个人信息界面
 */

public class UserInfoActivity extends MyBaseActivity implements EasyPermissions.PermissionCallbacks {
    private RoundImageView riv_face;//头像
    private EditText et_name;//姓名
    private TextView tv_city;//城市
    private EditText et_company_name;//公司名称
    private EditText et_job_name;//职务
    private TextView tv_submit;//提交

    /**
     * Read from the Intent extra "TYPE", defaulting to 0 when it is absent; it picks the title bar
     * buttons and decides whether initData prefills the fields from MyApplication.userBean.
     */
    private int type;//0跳转过来 1编辑过来
    /**
     * Set to the OSS object key once the avatar upload succeeds; if no image was picked it stays
     * the empty string, and postUserUpdate sends it as the avatar field exactly as it is.
     */
    private String avatarPath = "";//头像路径
    /**
     * Only the first item's crop URL is ever uploaded, and an empty list makes upLoad skip the
     * upload; album callbacks clear and refill this same list, while camera callbacks replace the
     * reference.
     */
    public ArrayList<ImageItem> urls = new ArrayList<>();//选择或者拍照之后所产生的结果
    /**
     * EasyPermissions.hasPermissions needs all three granted before either picker opens; the same
     * array is passed to requestPermissions.
     */
    private String qx[] = {  //需要添加的权限
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public int getLayout() {
        return R.layout.activity_userinfo;
    }

    @Override
    public void initUI() {
        type = getIntent().getIntExtra("TYPE", 0);

        // With type 0 the right-hand title button reads "跳过" and is handled by the lay_right
        // listener; other types show a back icon, which leads to leftButtonClicked.
        if (type == 0) {
            initTitleBar(0, "", "跳过");
        } else {
            initTitleBar(R.drawable.icon_back_normal, "", "");
        }

        riv_face = (RoundImageView) findViewById(R.id.riv_face);//头像
        et_name = (EditText) findViewById(R.id.et_name);//姓名
        et_company_name = (EditText) findViewById(R.id.et_company_name);//公司名称
        et_job_name = (EditText) findViewById(R.id.et_job_name);//职务
        tv_city = (TextView) findViewById(R.id.tv_city);//城市
        tv_submit = (TextView) findViewById(R.id.tv_submit);//提交

        // Without a cached user the avatar gets a placeholder load; otherwise the cached avatar
        // and full name are passed along with a default avatar drawable.
        if (MyApplication.userBean == null) {
            GlideEngine.loadImageFace(riv_face, "", "");
        } else {
            GlideEngine.loadImageFaceIndex(riv_face, MyApplication.userBean.getUc_user_info().getAvatar(), MyApplication.userBean.getUser_info().getFullname(), R.drawable.icon_my_user_avatar);
        }
    }

    @Override
    public void initListener() {
        riv_face.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        //初始化跳过事件
        lay_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //初始化oss
                MyApplication.getMainActivity().initOSS();
                // Skipping saves nothing: OSS is initialized, the next screen is opened and only
                // then is this one finished.
                jumpClass();
                finish();
            }
        });

        // Caps the name at 15 characters, counted as Java chars. Typing a 16th character gives
        // length 16 > 15, so the text is cut back to the first 15 and the cursor goes to the end.
        // That setText fires this watcher again with length 15, which passes, so it does not loop;
        // a 30-character paste is also cut to 15.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 15) {
                    //自己控制最大字数
                    ToastUtil.showToast("超出最多字数");
                    et_name.setText(s.toString().substring(0, 15));
                    et_name.setSelection(15);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Same truncation as the name field, but with a 20-character cap for the company name.
        et_company_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 20) {
                    //自己控制最大字数
                    ToastUtil.showToast("超出最多字数");
                    et_company_name.setText(s.toString().substring(0, 20));
                    et_company_name.setSelection(20);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Same truncation again, with a 10-character cap for the job title.
        et_job_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 10) {
                    //自己控制最大字数
                    ToastUtil.showToast("超出最多字数");
                    et_job_name.setText(s.toString().substring(0, 10));
                    et_job_name.setSelection(10);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void initData() {
        // Editing mode dereferences MyApplication.userBean and its user_info without a null check,
        // so those must already be set whenever type is nonzero.
        if (type != 0) {
            et_name.setText(MyApplication.userBean.getUser_info().getFullname());
            tv_city.setText(MyApplication.userBean.getUser_info().getLocation());
            et_company_name.setText(MyApplication.userBean.getUser_info().getOrganization());
            et_job_name.setText(MyApplication.userBean.getUser_info().getTitle());
        }
        // Load type 1 only refreshes the in-memory and stored user; it neither jumps on nor
        // finishes this screen.
        getUserInfo(1);
    }

    @Override
    public void leftButtonClicked() {//确定 取消
        // Back needs confirmation: the positive button finishes and initializes OSS, while cancel
        // and negative only dismiss the dialog and keep the edits.
        showCelDialog("", "确定要放弃修改个人资料吗？", "确认", "取消", new DialogCallBack() {
            @Override
            public void cancel(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void positive(DialogInterface dialog) {
                finish();
                //初始化oss
                MyApplication.getMainActivity().initOSS();
            }

            @Override
            public void negative(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.riv_face://头像
                showBottomDialog(0, 1);
                break;
            case R.id.tv_city://城市
                /*弹出地区选择对话框*/
                BottomDialog dialog = new BottomDialog(this);
                dialog.setResultCallBack(new BottomDialog.OnSelectedResultCallBack() {
                    @Override
                    public void onResult(String result) {
                        // The dialog result is comma-separated and only the second part is shown,
                        // so "A,B,C" displays "B"; a result with no comma would make results[1]
                        // throw.
                        String results[] = result.split(",");
                        tv_city.setText(results[1]);
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                dialog.show();
                break;
            case R.id.tv_submit://提交
                // The name is the only required field; city, company and title may be submitted
                // empty.
                if (StringUtils.isEmpty(et_name.getText().toString())) {
                    ToastUtil.showToast("请输入姓名");
                    return;
                }
                //上传图片之前需要先获取上传的token
                upLoad();
                break;
        }
    }

    @Override
    public void doAlbum() {
        // Without all three permissions no picker opens; the explanation dialog carries code
        // 10065, which onPermissionsGranted sends back to the album picker.
        if (EasyPermissions.hasPermissions(this, qx)) {//申请成功
            ImagePickUtils.pickAndCrop(this, new ImagePickUtils.CallBack() {
                @Override
                public void callBack(ArrayList<ImageItem> items) {
                    // items.get(0) assumes the picker returns at least one item.
                    urls.clear();
                    urls.addAll(items);
                    GlideEngine.loadImage(riv_face, items.get(0).getCropUrl());
                }
            });
        } else {//if hasn't got the permisssion show permision explain
            showPermissionUsageDialog(10065);
        }
    }

    @Override
    public void doCamera() {
        if (EasyPermissions.hasPermissions(this, qx)) {
            ImagePickUtils.takePhotoAndCrop(this, new ImagePickUtils.CallBack() {
                @Override
                public void callBack(ArrayList<ImageItem> items) {
                    // Replaces the list reference instead of refilling it; upLoad reads whatever
                    // list urls points to when submit is pressed.
                    urls = items;
                    GlideEngine.loadImage(riv_face, items.get(0).getCropUrl());
                }
            });
        } else {//if hasn't got the permisssion show permision explain
            showPermissionUsageDialog(10066);
        }
    }


    /*
     * 上传头像
     * */
    private void upLoad() {
        // Nothing new was picked, so the current form is saved without an avatar upload.
        if (urls.size() == 0) {
            postUserUpdate();
            return;
        }
        // Upload credentials are fetched first, and the callback gets a null client when they
        // could not be obtained.
        new OSSFile(this).postCredentialsInfo(new OSSFile.ossCallback() {
            @Override
            public void callback(OSSClient oss, OSSBean ossBean) {
                if (oss == null) {
                    ToastUtil.showToast("文件服务器错误！");
                    return;
                }
                // This ArrowDownloadButton is created here and never added to the layout; it only
                // receives the progress updates from putFile.
                OSSFileHandlers ossFileHandlers = new OSSFileHandlers(mActivity, new ArrowDownloadButton(mContext), 0);
                // The same generated ".jpeg" name is used both as the OSS object name and in the
                // postAlbumAdd call that follows, so the two refer to one file.
                String FileName = ossFileHandlers.creatFileName(".jpeg");

                ossFileHandlers.putFile(oss, ossBean.getBucket(), FileName,
                        urls.get(0).getCropUrl(), new OSSFileHandlers.FileCallBack() {
                            @Override
                            public void onProgress(ArrowDownloadButton tv, int position, int percet, PutObjectRequest request) {
                                tv.setProgress(percet);
                            }

                            @Override
                            public void onSuccess(ArrowDownloadButton tv, final int position, PutObjectRequest request, PutObjectResult result) {
                                // Storing the object key here is what lets postUserUpdate send the
                                // new avatar.
                                avatarPath = request.getObjectKey();
                                //将图片信息回传

                                ossFileHandlers.postAlbumAdd(FileName, "2", new OSSFileHandlers.NetCallBack() {
                                    @Override
                                    public void onSuccess(String result) {
                                        // A null response ends the chain here, so the profile
                                        // fields are not saved when registering the file fails.
                                        ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, result, "upfile");
                                        if (responseBean == null) {
                                            return;
                                        }
                                        HashMap hashMap = JSON.parseObject(responseBean.getResult(), HashMap.class);
                                        // The profile is saved only after both the OSS upload and
                                        // postAlbumAdd have succeeded.
                                        postUserUpdate();
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        ToastUtil.showToast(message);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ArrowDownloadButton tv, int position, ClientException clientExcepion, ServiceException serviceException) {
                                // Shows the client-side exception message when there is one,
                                // otherwise the service exception message.
                                ToastUtil.showToast(clientExcepion != null ? clientExcepion.getMessage() : serviceException.getMessage());
                            }
                        });
            }
        });
    }

    /*更新用户信息*/
    private void postUserUpdate() {
        // These guards return silently without a toast; no progress dialog has been shown yet, so
        // there is nothing to dismiss.
        if (MyApplication.LoginBean == null) {
            return;
        }
        if (MyApplication.LoginBean.getAccess_token() == null) {
            return;
        }
        if (StringUtils.isEmpty(MyApplication.LoginBean.getAccess_token().getUid())) {
            return;
        }
        // This dialog is dismissed by the null-response and failure branches below, or later by
        // getUserInfo.
        showProgressDialog(this, "请稍后", 1);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        hashMap.put("fullname", et_name.getText().toString());
        hashMap.put("avatar", avatarPath);// 头像
        hashMap.put("location", tv_city.getText().toString());//地区
        hashMap.put("organization", et_company_name.getText().toString());//企业
        hashMap.put("title", et_job_name.getText().toString());//头衔
        // All six form fields go as one JSON object keyed by the field names the endpoint expects.
        NetUtils.getInstance().postJson("https://api.example/uc/user/update", JSON.toJSONString(hashMap), this, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, data, "");
                // A rejected response dismisses the progress dialog and leaves the screen open for
                // another try.
                if (responseBean == null) {
                    UserInfoActivity.this.cancelDialog(UserInfoActivity.this.mActivity);
                    return;
                }
                // Load type 0 refreshes the cached user, continues via jumpClass and then finishes
                // this screen.
                getUserInfo(0);
            }

            @Override
            public void failed(String message) {
                // A network failure keeps the screen and its entries so the user can submit again.
                UserInfoActivity.this.cancelDialog(UserInfoActivity.this.mActivity);
                ToastUtil.showToast("提交失败，请检查网络！");
            }
        });
    }

    /*重新加载用户信息*/
    public void getUserInfo(final int loadType) {
        // Only LoginBean is checked here; getAccess_token() is dereferenced on the next line, so a
        // login without an access token would throw.
        if (MyApplication.LoginBean == null) {
            return;
        }
        HashMap mapData = new HashMap<>();
        mapData.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        mapData.put("cid", MyApplication.LoginBean.getChose_corp());
        mapData.put("with_corp", "1");
        mapData.put("with_uc", "1");
        // The request also sends the chosen company id and the two flags "with_corp" and
        // "with_uc", each set to "1".
        NetUtils.getInstance().postJson("https://api.example/tenant/user/info", JSON.toJSONString(mapData), this, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                try {
                    // A null result means the response was rejected, and the method returns
                    // without further handling.
                    ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, data, "UserInfo");
                    if (responseBean == null) {
                        return;
                    }
                    UserBean userBean = JSON.parseObject(responseBean.getResult(), UserBean.class);
                    // A response with no user_info counts as an error, so the caches are never
                    // overwritten with a partial user.
                    if (userBean == null || userBean.getUser_info() == null) {
                        ToastUtil.showToast("获取个人信息出错！");
                        return;
                    }
                    // The user is cached both in memory and as JSON under the "USERBEAN" key, so
                    // both copies stay in step.
                    MyApplication.userBean = userBean;
                    SPUtils.getInstance().put("USERBEAN", JSON.toJSONString(userBean));
                    // Load type 1 from initData stops after caching. Any other value, such as 0
                    // from postUserUpdate, initializes OSS and finishes the screen, and it jumps
                    // on with a success toast only when the name field is not empty.
                    if (loadType != 1) {

                        if (!StringUtils.isEmpty(et_name.getText().toString())) {
                            ToastUtil.showToast("提交成功！");
                            jumpClass();
                        }
                        //初始化oss
                        MyApplication.getMainActivity().initOSS();
                        finish();
                    }
                    // Reached by both load types, so the progress dialog from postUserUpdate is
                    // dismissed after the refresh.
                    UserInfoActivity.this.cancelDialog(UserInfoActivity.this.mActivity);
                } catch (Exception ex) {
                    UserInfoActivity.this.cancelDialog(UserInfoActivity.this.mActivity);
                    ToastUtil.showToast(UserInfoActivity.this.getResources().getString(R.string.interface_error));
                    setError("");
                }
            }

            @Override
            public void failed(String message) {
                UserInfoActivity.this.cancelDialog(UserInfoActivity.this.mActivity);
                ToastUtil.showToast(UserInfoActivity.this.getResources().getString(R.string.interface_error));
                setError("");
            }
        });
    }

    @Override
    public void setError(String message) {

    }

    @Override
    public void getConnect() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a "i/profile" tracking event each time the screen comes to the foreground, not
        // just the first time.
        MyTrackHelper.postTrack(this, "i/profile", "i/profile");
    }

    /**
     * 显示权限使用说明，确认后申请权限
     */
    private void showPermissionUsageDialog(final int codes) {
        // The request code passed in reaches requestPermissions unchanged, so the grant callback
        // can tell album from camera.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("权限使用说明")
                .setMessage("为了上传头像功能，我们需要获取摄像头使用权限、存储读取权限用来获取相册内图片。存储写入权限用来保存拍照后的图片信息")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //请求权限，需要第三方框架帮助,第一个参数：上下文的activity为了弹窗在相应的页面，
                        //第二个参数：告知用户该权限的使用说明，第三个参数：为了判断该请求所在页面的状态码，第四个参数：请求的权限
                        EasyPermissions.requestPermissions(UserInfoActivity.this.mActivity, "为了上传头像功能，" +
                                        "我们需要获取摄像头使用权限、存" +
                                        "储读取权限用来获取相册内图片。" +
                                        "存储写入权限用来保存拍照后的图片信息"
                                , codes, qx);
                    }
                })
                .setNegativeButton("取消", null);
        builder.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {//请求成功的权限
        ToastUtil.showToast(requestCode + "");
        // A partial grant is not enough: the picker opens only once all three permissions are
        // held.
        if (!EasyPermissions.hasPermissions(this, qx)) {
            return;
        }
        // These cases mirror doCamera (10066) and doAlbum (10065), including their different ways
        // of updating urls.
        switch (requestCode) {
            case 10066:
                //处理拍照
                ImagePickUtils.takePhotoAndCrop(this, new ImagePickUtils.CallBack() {
                    @Override
                    public void callBack(ArrayList<ImageItem> items) {
                        urls = items;
                        GlideEngine.loadImage(riv_face, items.get(0).getCropUrl());
                    }
                });
                break;
            case 10065:
                //处理选图片
                ImagePickUtils.pickAndCrop(this, new ImagePickUtils.CallBack() {
                    @Override
                    public void callBack(ArrayList<ImageItem> items) {
                        urls.clear();
                        urls.addAll(items);
                        GlideEngine.loadImage(riv_face, items.get(0).getCropUrl());
                    }
                });
                break;
        }
    }

    /**
     * A denial does nothing; the user must tap the avatar again to be asked once more.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {//请求被拒绝的权限

    }
}
