/*
 * Obtains temporary storage credentials from the backend and turns them into an OSSClient for
 * uploads. postCredentialsInfo posts an empty JSON object, unwraps the envelope into an OSSBean
 * and, on success, builds the client in createClient. Every failure, whether a network error, a
 * non-zero code or an empty result, reports null for both values. createClient also writes
 * MyApplication.ENDPOINT, so code that reads that field must wait until the callback has run.
 */
package com.zero.myapplication.network;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.zero.myapplication.bean.OSSBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.okhttp.OkHttpUtils;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.util.StringUtils;

import org.json.JSONException;

import java.util.HashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the temporary OSS credentials from the backend and builds an OSSClient from them.
 */
public class OSSFile {

    private final Context mContext;

    public interface ossCallback {
        /**
         * Called on the main thread; both are null when no credentials could be had.
         */
        void callback(OSSClient oss, OSSBean ossBean);
    }

    public OSSFile(Context context) {
        mContext = context;
    }

    public void postCredentialsInfo(final ossCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        // Sent as the empty JSON object {}.
        NetUtils.getInstance().postJson("https://api.example/storage/aliyun/sts-token", JSON.toJSONString(map), mContext, new RequestCallback<String>() {
            @Override
            public void success(String response) throws JSONException {
                // The envelope is parsed here and not through checkRequRequest, so a failed fetch
                // shows no toast and only yields nulls.
                ResponseBean bean = StringUtils.isEmpty(response) ? null : JSON.parseObject(response, ResponseBean.class);
                OSSBean ossBean = bean == null || bean.getCode() != 0 || StringUtils.isEmpty(bean.getResult())
                        ? null : JSON.parseObject(bean.getResult(), OSSBean.class);
                if (ossBean == null) {
                    callback.callback(null, null);
                    return;
                }
                callback.callback(createClient(ossBean), ossBean);
            }

            @Override
            public void failed(String error) {
                callback.callback(null, null);
            }
        });
    }

    /**
     * With app.server set the client talks to that server, path-style (/bucket/objectKey), and
     * names the original endpoint host in X-Original-Host. MyApplication.ENDPOINT becomes the
     * address where the bucket's objects are read.
     */
    private OSSClient createClient(OSSBean ossBean) {
        String endpoint = ossBean.getEndpoint();
        if (!endpoint.startsWith("http")) {
            endpoint = "https://" + endpoint;
        }
        ClientConfiguration conf = new ClientConfiguration();
        // Taken before the endpoint can be replaced by the redirected server, so the header still
        // names the storage host.
        final String originalHost = HttpUrl.parse(endpoint).host();
        String server = NetUtils.serverUrl(endpoint);
        if (server.equals(endpoint)) {
            MyApplication.ENDPOINT = endpoint.replaceFirst("://", "://" + ossBean.getBucket() + ".").replaceAll("/+$", "") + "/";
        } else {
            endpoint = server.replaceAll("/+$", "");
            // Path style puts the bucket in the path, so requests reach the redirected server's
            // own host unchanged.
            conf.setPathStyleAccessEnable(true);
            conf.setHttpDnsEnable(false);
            // Built from the shared client, so it keeps that client's settings and adds one
            // interceptor that stamps every storage request with the original host.
            conf.setOkHttpClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws java.io.IOException {
                            Request request = chain.request().newBuilder().header("X-Original-Host", originalHost).build();
                            return chain.proceed(request);
                        }
                    }).build());
            MyApplication.ENDPOINT = endpoint + "/" + ossBean.getBucket() + "/";
        }
        // The key id, secret and security token go together into one STS credential provider.
        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(
                ossBean.getAccess_key_id(), ossBean.getAccess_key_secret(), ossBean.getSecurity_token());
        // Uses the application context, so the client does not hold on to the screen's context.
        return new OSSClient(mContext.getApplicationContext(), endpoint, provider, conf);
    }
}
