/*
 * Handles one upload slot: putFile sends a local file to a storage bucket and relays its progress,
 * success and failure, and postAlbumAdd then tells the backend about the stored object. Each
 * instance is bound to one button and one list index, which come back unchanged in every
 * FileCallBack call so a shared callback can tell the slots apart. Upload callbacks arrive on the
 * SDK's threads and are reposted through a main-looper Handler, while postAlbumAdd relies on
 * postJson, which already answers on the main thread. creatFileName supplies random object keys.
 */
package com.zero.myapplication.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zero.myapplication.view.ArrowDownloadButton;

import org.json.JSONException;

import java.util.HashMap;
import java.util.UUID;

/**
 * Uploads one file to OSS and registers it with the backend. The button and the index given at
 * construction come back in every callback, which all run on the main thread.
 */
public class OSSFileHandlers {

    private final Context mContext;
    private final ArrowDownloadButton mButton;
    private final int mIndex;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface FileCallBack {
        void onProgress(ArrowDownloadButton button, int index, int percent, PutObjectRequest request);

        void onSuccess(ArrowDownloadButton button, int index, PutObjectRequest request, PutObjectResult result);

        void onFailure(PutObjectRequest request, ArrowDownloadButton button, int index,
                       ClientException clientException, ServiceException serviceException);
    }

    public interface NetCallBack {
        void onSuccess(String response);

        void onFailure(String error);
    }

    public OSSFileHandlers(Context context, ArrowDownloadButton button, int index) {
        mContext = context;
        mButton = button;
        mIndex = index;
    }

    /**
     * A new unique object key ending with suffix (e.g. ".jpeg").
     */
    public String creatFileName(String suffix) {
        // A UUID without dashes is 32 hex characters, so the suffix ".jpeg" gives a 37-character
        // key.
        return UUID.randomUUID().toString().replace("-", "") + suffix;
    }

    public void putFile(OSSClient oss, String bucket, String objectKey, String path, final FileCallBack callBack) {
        // path is the local file to read; bucket and objectKey name where it is stored.
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, path);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(final PutObjectRequest request, long currentSize, long totalSize) {
                // Example: 300 of 1200 bytes gives 25. The guard reports 0 when the total is
                // unknown or zero instead of dividing by zero, and the long multiplication cannot
                // overflow before the cast.
                final int percent = totalSize > 0 ? (int) (currentSize * 100 / totalSize) : 0;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onProgress(mButton, mIndex, percent, request);
                    }
                });
            }
        });
        // Asynchronous: putFile returns at once, and the outcome arrives only through the
        // callbacks.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(mButton, mIndex, request, result);
                    }
                });
            }

            @Override
            public void onFailure(final PutObjectRequest request, final ClientException clientException,
                                  final ServiceException serviceException) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Either exception can be null, depending on whether the failure happened
                        // on the device or was reported by the service.
                        callBack.onFailure(request, mButton, mIndex, clientException, serviceException);
                    }
                });
            }
        });
    }

    /**
     * Registers an uploaded object with the backend; type says what the file is for.
     */
    public void postAlbumAdd(String objectKey, String type, final NetCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("filename", objectKey);
        // type is passed on as given, with no check here.
        map.put("type", type);
        NetUtils.getInstance().postJson("https://api.example/storage/aliyun/album-add", JSON.toJSONString(map), mContext, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                // The raw response is passed on without checking the envelope code, so the caller
                // must judge success itself.
                callBack.onSuccess(response);
            }

            @Override
            public void failed(String error) {
                // Receives postJson's failure text: an IOException message, or "code message" for
                // a non-2xx answer.
                callBack.onFailure(error);
            }
        });
    }
}
