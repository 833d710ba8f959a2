/*
 * Uploads a list of local images to object storage and then registers each uploaded object with
 * the backend, reporting back through ImageCallBack. checkPermission asks for storage read and
 * write permissions and starts postImageFile only when they are granted. postImageFile first
 * fetches storage credentials through OSSFile, then starts one upload per list entry without
 * waiting for the others. Each finished upload writes its object key into that entry's name and
 * posts the key, with the target, to the album endpoint. The shared counter j is reset on every
 * run and counts confirmed registrations; when it reaches the list size, the dialog closes and the
 * whole list, now carrying object keys, goes to onSuccess.
 */
package com.zero.myapplication.ui.jswebview;

import android.Manifest;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.SnackbarUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.zero.myapplication.bean.H5ImageBean;
import com.zero.myapplication.bean.OSSBean;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.OSSFile;
import com.zero.myapplication.network.OSSFileHandlers;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.ToastUtil;
import com.zero.myapplication.view.ArrowDownloadButton;

import java.util.ArrayList;
import java.util.List;

public class H5ImageUpLoadHalder {
    /**
     * The constructor replaces this initial list. Entries are changed in place by setName, and the
     * same list object is what onSuccess receives.
     */
    private List<H5ImageBean.FileListBean> urls = new ArrayList<>();
    private MyBaseActivity mActivity;

    /**
     * Counts registrations the server has accepted in the current run. All async callbacks of a
     * run share it, and postImageFile resets it so that a second run starts again from zero.
     */
    private int j = 0;
    /**
     * Cleared at the start of every postImageFile run and handed out as is by getSeverImageUrl.
     */
    private List<H5ImageBean.FileListBean> severImageUrl = new ArrayList<>();


    /**
     * The list reference is stored rather than copied, so the caller sees the object keys written
     * into its own entries.
     */
    public H5ImageUpLoadHalder(MyBaseActivity mActivity, List<H5ImageBean.FileListBean> list) {
        this.mActivity = mActivity;
        this.urls = list;
    }

    /**
     * target is only passed through; postImageFile later sends it as a string with each album
     * registration.
     */
    public void checkPermission(int target, ImageCallBack callBack) {
        Acp.getInstance(mActivity).request(new AcpOptions.Builder()
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        postImageFile(target, callBack);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        // On denial no upload starts and callBack receives no call; the user only
                        // gets a toast, and any visible snackbar is dismissed.
                        ToastUtil.showToast("请授权,否则无法录音");
                        SnackbarUtils.dismiss();
                    }
                });
    }

    /**
     * Can be called directly, without the permission check. The progress dialog it opens stays up
     * until every registration succeeds or one of the failure paths closes it.
     */
    public void postImageFile(int target, ImageCallBack callBack) {
        mActivity.showProgressDialog(mActivity, "上传中", 1);
        OSSFile ossFile = new OSSFile(mActivity);

        severImageUrl.clear();
        j = 0;
        ossFile.postCredentialsInfo(new OSSFile.ossCallback() {
            @Override
            public void callback(OSSClient oss, OSSBean bucketBean) {
                // A null bean means fetching credentials failed. The dialog is closed and
                // onFailure is called once, before any upload starts.
                if (bucketBean == null) {
                    mActivity.cancelDialog(mActivity);
                    ToastUtil.showToast("网络异常，上传失败！");
                    callBack.onFailure("网络异常，上传失败！");
                    return;
                }
                // Uploads finish in any order, so the callbacks use the returned index, not i, to
                // find their entry. With an empty list no upload starts and neither callback is
                // called.
                for (int i = 0; i < urls.size(); i++) {
                    if (bucketBean == null) {
                        ToastUtil.showToast("网络异常，上传失败！");
                        return;
                    }
                    OSSFileHandlers fileHandlers = new OSSFileHandlers(mActivity, null, i);
                    // Every object name gets the .jpeg suffix, whatever the source file is.
                    String fileName = fileHandlers.creatFileName(".jpeg");
                    fileHandlers.putFile(oss, bucketBean.getBucket(), fileName, urls.get(i).getPath(), new OSSFileHandlers.FileCallBack() {
                        @Override
                        public void onProgress(ArrowDownloadButton tvEnd, int index, int progress, PutObjectRequest request) {
                        }

                        @Override
                        public void onSuccess(ArrowDownloadButton tvEnd, int index, PutObjectRequest request, PutObjectResult result) {
                            String objectKey = request.getObjectKey();
                            // The object key is stored on the entry before the registration
                            // request, so the entry holds it even if registration fails.
                            urls.get(index).setName(objectKey);
                            fileHandlers.postAlbumAdd(objectKey, target + "", new OSSFileHandlers.NetCallBack() {

                                @Override
                                public void onSuccess(String res) {
                                    // A null result means the server rejected the registration.
                                    // This entry stops, the dialog closes and onFailure is
                                    // reported. Because j can no longer reach the list size,
                                    // onSuccess never follows in this run.
                                    if (NetUtils.checkRequRequest(mActivity, res, "upFile") == null) {
                                        mActivity.cancelDialog(mActivity);
                                        callBack.onFailure("上传失败！");
                                        return;
                                    }
                                    // Example: with 3 images, the third accepted registration
                                    // raises j to 3, and 3 >= 3 closes the dialog and delivers the
                                    // list with all three names set.
                                    j++;
                                    if (j >= urls.size()) {
                                        mActivity.cancelDialog(mActivity);
                                        callBack.onSuccess(urls);
                                    }

                                }

                                @Override
                                public void onFailure(String error) {
                                    // A failed registration request does not raise j, so onSuccess
                                    // fires here only if j already equals the size; onFailure is
                                    // then called with the error either way.
                                    urls.get(index).setName(objectKey);
                                    if (j >= urls.size()) {
                                        callBack.onSuccess(urls);
                                    }
                                    callBack.onFailure(error);


                                }
                            });
                        }

                        @Override
                        public void onFailure(PutObjectRequest request,
                                              ArrowDownloadButton tvStart,
                                              int index,
                                              ClientException clientExcepion,
                                              ServiceException serviceException) {
                            // A failed upload closes the dialog and reports failure, while uploads
                            // still running for other entries carry on.
                            mActivity.cancelDialog(mActivity);
                            if (clientExcepion != null) clientExcepion.printStackTrace();
                            if (serviceException != null) {
                                Log.e("ErrorCode", serviceException.getErrorCode());
                                Log.e("RequestId", serviceException.getRequestId());
                                Log.e("HostId", serviceException.getHostId());
                                Log.e("RawMessage", serviceException.getRawMessage());
                            }
                            // A service error arrives without a client exception
                            String message = clientExcepion != null ? clientExcepion.getMessage()
                                    : (serviceException != null ? serviceException.getRawMessage() : null);
                            callBack.onFailure(message);
                        }
                    });
                }


            }
        });

    }

    /**
     * onSuccess receives the same list object that was passed to the constructor, with names
     * replaced by object keys.
     */
    public interface ImageCallBack {
        void onSuccess(List<H5ImageBean.FileListBean> list);

        void onFailure(String error);
    }

    public List<H5ImageBean.FileListBean> getSeverImageUrl() {
        return severImageUrl;
    }
}
