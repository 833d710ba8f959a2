/*
 * Downloads an image on a new thread with one shared OkHttp client and writes it into the public
 * Pictures directory. It then asks the media scanner to index the file. Any failure in the thread,
 * including a malformed URL, is caught and reported as a failure toast.
 */
package com.zero.myapplication.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.zero.myapplication.network.NetUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/*下载网络图片并保存到相册*/
public class DonwloadSaveImg {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 在后台线程下载 url 指向的图片，存到系统 Pictures 目录并通知相册，结果用 Toast 提示
     */
    public static void donwloadImg(final Context context, final String url) {
        // The thread refers only to the application context, so the caller's context is not
        // captured while the download runs.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = download(url);
                    MediaScannerConnection.scanFile(appContext, new String[]{file.getAbsolutePath()}, null, null);
                    ToastUtil.showToast("图片已保存到相册");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast("图片保存失败");
                }
            }
        }).start();
    }

    private static File download(String url) throws IOException {
        HttpUrl httpUrl = HttpUrl.get(url);
        // 设置了 app.server 时请求发往该地址，路径不变，原主机名放在 X-Original-Host
        String target = NetUtils.serverUrl(url);
        Request.Builder builder = new Request.Builder().url(target);
        // The header is added only when serverUrl changed the address, so an unchanged request
        // carries no extra header.
        if (!target.equals(url)) {
            builder.header("X-Original-Host", httpUrl.host());
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file name is the last URL path segment. getName drops any directory part that a
            // decoded segment might contain.
            String name = new File(httpUrl.pathSegments().get(httpUrl.pathSize() - 1)).getName();
            // A URL ending in "/" gives an empty segment. That case, a name without a dot, "." and
            // ".." all get the current millis and ".jpg" appended, so "photo" becomes "photo" +
            // millis + ".jpg".
            if (StringUtils.isEmpty(name) || !name.contains(".") || name.equals(".") || name.equals("..")) {
                name = name + System.currentTimeMillis() + ".jpg";
            }
            File file = new File(dir, name);
            // A file with the same name is overwritten. Both streams close even if copying fails.
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return file;
        }
    }
}
