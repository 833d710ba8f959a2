/*
 * Opens the document at the intent's data URI in a WebView and tracks how far the user has read.
 * Every scroll change recomputes the visible bottom edge as a percentage of the scaled content
 * height and keeps the maximum in maxPercent. finish computes it once more and, unless TYPE is 1,
 * returns that maximum and the seconds since initUI as the result.
 */
package com.zero.myapplication.ui.jswebview;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.ToastUtil;

import java.io.File;

/**
 * 文稿查看：显示intent data指向的文稿，标题取TITLE。
 * 关闭时回传结果（请求码10020）：TYPE为1（文稿、工具包）时回传111111，调用方不做处理；
 * 否则为课程小节，回传阅读进度 play_percent（读到的位置，0~100）、play_duration（停留秒数），
 * 读到末尾回传10089（已学完），未读完回传10090。
 */
public class MyDocumentActivity extends MyBaseActivity {
    public static final int RESULT_IGNORE = 111111;
    public static final int RESULT_FINISHED = 10089;
    public static final int RESULT_PROGRESS = 10090;

    private WebView wv_document;
    private int type;
    /**
     * An elapsed-realtime mark taken in initUI; it is unaffected by changes to the wall clock.
     */
    private long startTime;
    /**
     * 读到的最远位置（百分比）
     */
    private int maxPercent = 0;

    @Override
    public int getLayout() {
        return R.layout.activity_my_document;
    }

    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_black, getIntent().getStringExtra("TITLE"), "");
        wv_document = findViewById(R.id.wv_document);
        type = getIntent().getIntExtra("TYPE", 0);
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void initListener() {
        wv_document.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                updatePercent();
            }
        });
    }

    @Override
    public void initData() {
        Uri uri = getIntent().getData();
        if (uri == null) {
            setError("");
            return;
        }
        WebSettings settings = wv_document.getSettings();
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        wv_document.setWebViewClient(new WebViewClient());
        // 本地文件路径没有scheme时按文件打开
        String url = uri.getScheme() == null ? Uri.fromFile(new File(uri.toString())).toString() : uri.toString();
        wv_document.loadUrl(url);
    }

    @Override
    public void setError(String errorInfo) {
        ToastUtil.showToast("文稿打开失败！");
    }

    @Override
    public void getConnect() {

    }

    private void updatePercent() {
        // Content height is in CSS pixels, so it is multiplied by the scale to compare with view
        // pixels.
        int contentHeight = (int) (wv_document.getContentHeight() * wv_document.getScale());
        // Zero means the page has not laid out yet, so no progress is recorded.
        if (contentHeight <= 0) {
            return;
        }
        int percent;
        if (contentHeight <= wv_document.getHeight()) {
            percent = 100;
        } else {
            // For example, scrollY 1000, view height 500 and content 3000 give 1500 * 100 / 3000 =
            // 50.
            percent = (wv_document.getScrollY() + wv_document.getHeight()) * 100 / contentHeight;
        }
        // Capped at 100 and never lowered, so scrolling back up keeps the furthest point reached.
        maxPercent = Math.max(maxPercent, Math.min(100, percent));
    }

    @Override
    public void finish() {
        if (type == 1) {
            setResult(RESULT_IGNORE);
        } else {
            // Reads the final position once more in case no scroll event followed the last layout.
            updatePercent();
            Intent data = new Intent();
            data.putExtra("play_percent", maxPercent);
            data.putExtra("play_duration", (int) ((SystemClock.elapsedRealtime() - startTime) / 1000));
            setResult(maxPercent >= 100 ? RESULT_FINISHED : RESULT_PROGRESS, data);
        }
        super.finish();
    }
}
