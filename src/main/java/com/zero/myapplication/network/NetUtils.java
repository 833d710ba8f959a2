/*
 * Sends every request through one shared OkHttpClient in three ways: JSON posts, downloads saved
 * by a FileCallBack, and downloads streamed to a file with progress. Each request is built by
 * newRequest, which redirects it through serverUrl when the app.server system property is set.
 * postJson and downLoad return to the main thread through a main-looper Handler before calling
 * back, while download calls its listener on OkHttp's worker thread. Static helpers unwrap the
 * backend envelope into a ResponseBean, show errors as toasts and report the active network type.
 */
package com.zero.myapplication.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.okhttp.OkHttpUtils;
import com.zero.myapplication.okhttp.callback.FileCallBack;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;

import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests to the backend over the OkHttpClient of OkHttpUtils. Answers of postJson and downLoad
 * come back on the main thread.
 */
public class NetUtils {

    private static final String TAG = "NetUtils";
    /**
     * Marks the body as UTF-8 JSON; postJson sends every body with this type.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static NetUtils instance;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread OkHttp
     * calls back on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }

    public static synchronized NetUtils getInstance() {
        if (instance == null) {
            instance = new NetUtils();
        }
        return instance;
    }

    /**
     * With the system property app.server set (e.g. http://127.0.0.1:8080), the url is moved to
     * that server, keeping its path and query. Unset, the url stands.
     */
    public static String serverUrl(String url) {
        // A null url, a url HttpUrl cannot parse, or an empty property all return url unchanged.
        String server = System.getProperty("app.server");
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (StringUtils.isEmpty(server) || httpUrl == null) {
            return url;
        }
        String query = httpUrl.encodedQuery();
        return server.replaceAll("/+$", "") + httpUrl.encodedPath() + (query == null ? "" : "?" + query);
    }

    /**
     * A request to serverUrl(url); a moved request names the original host in X-Original-Host.
     */
    private static Request.Builder newRequest(String url) {
        String target = serverUrl(url);
        Request.Builder builder = new Request.Builder().url(target);
        // The equals check detects a moved url, because serverUrl otherwise returns url unchanged.
        // HttpUrl.parse cannot give null here, since serverUrl only moves urls it could parse.
        if (!target.equals(url)) {
            builder.header("X-Original-Host", HttpUrl.parse(url).host());
        }
        return builder;
    }

    public void postJson(String url, String json, Context context, final RequestCallback<String> callback) {
        Request.Builder builder = newRequest(url).post(RequestBody.create(JSON_TYPE, json));
        // The token header is added only when a token is present, so calls made before login go
        // out without it.
        if (MyApplication.AccessTokenBean != null && !StringUtils.isEmpty(MyApplication.AccessTokenBean.getToken_key())) {
            builder.header("access_token", MyApplication.AccessTokenBean.getToken_key());
        }
        OkHttpUtils.getInstance().getOkHttpClient().newCall(builder.tag(context).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.failed(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final boolean ok = response.isSuccessful();
                // The body is read on the worker thread because an OkHttp body can be read only
                // once and not after close. A non-2xx answer sends "code message", such as "404
                // Not Found", to failed instead.
                final String body = ok ? response.body().string() : response.code() + " " + response.message();
                response.close();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ok) {
                            callback.failed(body);
                            return;
                        }
                        // A JSONException from the caller's success handler is logged and
                        // swallowed; other runtime exceptions still propagate on the main thread.
                        try {
                            callback.success(body);
                        } catch (JSONException e) {
                            Log.e(TAG, "success: " + e.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Downloads url into the callback's file; onResponse or onError runs on the main thread.
     */
    public void downLoad(String url, Context context, final FileCallBack callBack) {
        OkHttpUtils.getInstance().getOkHttpClient().newCall(newRequest(url).tag(context).build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(call, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // A non-2xx status is turned into an IOException so it follows the same path
                    // as a network failure.
                    if (!response.isSuccessful()) {
                        throw new IOException(response.code() + " " + response.message());
                    }
                    // saveFile runs on the worker thread, so the file is fully written before the
                    // main thread is told.
                    final File file = callBack.saveFile(response);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(file, 0);
                        }
                    });
                } catch (final IOException e) {
                    // Reuses onFailure, so HTTP errors and saveFile errors both reach onError on
                    // the main thread with id 0.
                    onFailure(call, e);
                } finally {
                    // Closes the response in every case, including after saveFile has consumed it.
                    response.close();
                }
            }
        });
    }

    /**
     * Downloads url to saveDir/fileName. The listener is called on the download thread.
     */
    public void download(String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        OkHttpUtils.getInstance().getOkHttpClient().newCall(newRequest(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File dir = new File(saveDir);
                if (!dir.exists()) {
                    // If the directory cannot be made, opening the FileOutputStream below throws
                    // and the download fails through the catch.
                    dir.mkdirs();
                }
                File file = new File(dir, fileName);
                byte[] buf = new byte[2048];
                int len;
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed(new IOException(response.code() + " " + response.message()));
                    return;
                }
                try (InputStream is = response.body().byteStream();
                     FileOutputStream fos = new FileOutputStream(file)) {
                    long total = response.body().contentLength();
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Progress is reported only when the length is known; with contentLength
                        // -1 there are no onDownloading calls. Example: 51200 of 204800 bytes
                        // gives 25, and sum * 100 is long arithmetic, so large files do not
                        // overflow.
                        if (total > 0) {
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                    fos.flush();
                } catch (Exception e) {
                    // A partly written file is removed, so a failed copy does not leave a
                    // truncated file behind.
                    file.delete();
                    listener.onDownloadFailed(e);
                    return;
                } finally {
                    response.close();
                }
                // Reached only when the copy finished without an exception.
                listener.onDownloadSuccess(file);
            }
        });
    }

    /**
     * Reads the envelope {code, error, result}. A code of 0 gives the bean; an empty or unreadable
     * answer, or any other code, shows the error (with the tag as its error code) and gives null.
     */
    public static ResponseBean checkRequRequest(Context context, String answer, String tag) {
        return checkRequRequest(answer, tag);
    }

    public static ResponseBean checkRequRequest(String answer, String tag) {
        ResponseBean bean = null;
        // A null or empty answer skips parsing and leaves bean null.
        if (!StringUtils.isEmpty(answer)) {
            try {
                // A parse failure is logged and leaves bean null, so it ends in the error toast
                // below.
                bean = JSON.parseObject(answer, ResponseBean.class);
            } catch (Exception e) {
                Log.e(TAG, "checkRequRequest " + tag + ": " + e.getMessage());
            }
        }
        if (bean != null && bean.getCode() == 0) {
            return bean;
        }
        // Falls back to the interface_error string when there is no envelope or its error is
        // empty. Example: code 3 with error "x" and tag "12" toasts "x错误码 ：12".
        String error = bean == null || StringUtils.isEmpty(bean.getError())
                ? MyApplication.getContext().getString(R.string.interface_error) : bean.getError();
        ToastUtil.showToast(StringUtils.isEmpty(tag) ? error : error + "错误码 ：" + tag);
        return null;
    }

    public static void showNetError(Context context) {
        ToastUtil.showToast("网络异常，请检查网络连接！");
    }

    /**
     * The type name of the active network (e.g. WIFI, MOBILE), or NONE without a connection.
     */
    public static String getNetworkState(Context context) {
        // Same connectivity check as NetworkChange uses, but it returns the platform's type name
        // instead of a constant.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getTypeName();
    }
}
