/* Stand-in for the UpdateAppUtils library (not served by any registry here): shows the update
   dialog (the custom layout of the UiConfig, buttons btn_update_sure and btn_update_cancel) over the
   top activity; "update" downloads the apk with OkHttp, reports the progress, then opens the
   installer through the FileProvider <package>.fileprovider. When the system property app.server
   is set, the download goes to that base address, same path, original host in X-Original-Host. */
package update;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.content.pm.PackageInfoCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import listener.OnBtnClickListener;
import listener.OnInitUiListener;
import listener.UpdateDownloadListener;
import model.UiConfig;
import model.UpdateConfig;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UpdateAppUtils {
    private static final String PREFS = "update_app_utils";
    private static final String KEY_APK = "apk_path";
    private static UpdateAppUtils sInstance;

    private String apkUrl;
    private UiConfig uiConfig = new UiConfig();
    private UpdateConfig updateConfig = new UpdateConfig();
    private OnInitUiListener onInitUiListener;
    private UpdateDownloadListener updateDownloadListener;
    private OnBtnClickListener cancelBtnClickListener;

    public static synchronized UpdateAppUtils getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateAppUtils();
        }
        return sInstance;
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils uiConfig(UiConfig uiConfig) {
        this.uiConfig = uiConfig;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig updateConfig) {
        this.updateConfig = updateConfig;
        return this;
    }

    public UpdateAppUtils setOnInitUiListener(OnInitUiListener onInitUiListener) {
        this.onInitUiListener = onInitUiListener;
        return this;
    }

    public UpdateAppUtils setUpdateDownloadListener(UpdateDownloadListener updateDownloadListener) {
        this.updateDownloadListener = updateDownloadListener;
        return this;
    }

    public UpdateAppUtils setCancelBtnClickListener(OnBtnClickListener cancelBtnClickListener) {
        this.cancelBtnClickListener = cancelBtnClickListener;
        return this;
    }

    /** Shows the update dialog over the top activity (nothing when there is none). */
    public void update() {
        final Activity activity = ActivityUtils.getTopActivity();
        // Nothing is shown here when the UiConfig has no custom layout id, whereas the library
        // falls back to its own built-in dialog layouts.
        if (activity == null || uiConfig.getCustomLayoutId() == null) {
            return;
        }
        final UiConfig ui = uiConfig;
        final UpdateConfig config = updateConfig;
        final String url = apkUrl;
        final UpdateDownloadListener downloadListener = updateDownloadListener;
        final OnBtnClickListener cancelListener = cancelBtnClickListener;

        final Dialog dialog = new Dialog(activity);
        FrameLayout root = new FrameLayout(activity);
        View view = LayoutInflater.from(activity).inflate(ui.getCustomLayoutId(), root, false);
        root.addView(view);
        // Only the two buttons are looked up here; the library also fills the title and content
        // views of a custom layout from its update info, which this stub neither holds nor sets.
        final View sure = view.findViewById(idOf(activity, "btn_update_sure"));
        View cancel = view.findViewById(idOf(activity, "btn_update_cancel"));
        if (cancel != null) {
            cancel.setVisibility(config.isForce() ? View.GONE : View.VISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener == null || !cancelListener.onClick()) {
                        dialog.dismiss();
                    }
                }
            });
        }
        if (sure != null) {
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sure.setEnabled(false);
                    if (!config.isForce() && !config.isAlwaysShowDownLoadDialog()) {
                        dialog.dismiss();
                    }
                    download(activity, url, config, ui, downloadListener, dialog, sure);
                }
            });
        }
        if (onInitUiListener != null) {
            onInitUiListener.onInitUpdateUi(view, config, ui);
        }
        dialog.setContentView(root);
        dialog.setCancelable(!config.isForce());
        dialog.show();
    }

    private static int idOf(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * The download here shows no notification and checks no MD5, whatever the UpdateConfig asks
     * for, while the library can do both.
     */
    private static void download(final Activity activity, final String url, final UpdateConfig config, final UiConfig ui,
                                 final UpdateDownloadListener listener, final Dialog dialog, final View sure) {
        final Handler main = new Handler(Looper.getMainLooper());
        final File file = new File(config.getApkSavePath(), config.getApkSaveName() + ".apk");
        if (listener != null) {
            listener.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = new OkHttpClient().newCall(request(url)).execute();
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        response.close();
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    long total = body.contentLength();
                    file.getParentFile().mkdirs();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int last = -1;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != last) {
                                last = progress;
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onDownload(progress);
                                        }
                                        if (sure instanceof TextView && ui.getUpdateBtnText() != null) {
                                            ((TextView) sure).setText(ui.getUpdateBtnText());
                                        }
                                    }
                                });
                            }
                        }
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFinish();
                            }
                            sure.setEnabled(true);
                            install(activity, file, listener);
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            sure.setEnabled(true);
                            if (listener != null) {
                                listener.onError(e);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /** The download request, sent to app.server when that property is set. */
    private static Request request(String url) {
        HttpUrl original = HttpUrl.parse(url);
        if (original == null) {
            throw new IllegalArgumentException("Bad apk URL: " + url);
        }
        String server = System.getProperty("app.server");
        HttpUrl base = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (base == null) {
            return new Request.Builder().url(original).build();
        }
        HttpUrl target = original.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        return new Request.Builder().url(target).header("X-Original-Host", original.host()).build();
    }

    private static void install(Activity activity, File file, UpdateDownloadListener listener) {
        Application app = activity.getApplication();
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_APK, file.getPath()).apply();
        try {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    /** Deletes the last downloaded apk once the running app is at least its version. */
    public void deleteInstalledApk() {
        Application app = Utils.getApp();
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String path = prefs.getString(KEY_APK, null);
        if (path == null || !new File(path).exists()) {
            return;
        }
        PackageManager pm = app.getPackageManager();
        PackageInfo apk = pm.getPackageArchiveInfo(path, 0);
        try {
            PackageInfo installed = pm.getPackageInfo(app.getPackageName(), 0);
            if (apk != null && PackageInfoCompat.getLongVersionCode(apk) > PackageInfoCompat.getLongVersionCode(installed)) {
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        new File(path).delete();
        prefs.edit().remove(KEY_APK).apply();
    }
}
