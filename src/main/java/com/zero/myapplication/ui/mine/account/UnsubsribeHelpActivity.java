/*
 * Shows a help image loaded through GlideEngine and lets the user save it into the device's DCIM
 * folder. initUI sizes the image as a square 60% of the screen width. Tapping save renders the
 * ImageView into a bitmap at those sizes, writes it as a JPEG and asks the media scanner to index
 * the file.
 */
package com.zero.myapplication.ui.mine.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zero.myapplication.R;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.GlideEngine;
import com.zero.myapplication.util.ScreenUtil;
import com.zero.myapplication.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 注销帮助
 */
public class UnsubsribeHelpActivity extends MyBaseActivity {
    private ImageView iv_help;
    private TextView tv_save;
    /**
     * Relative path passed unchanged to GlideEngine.loadImage.
     */
    private String url = "prom/kf.jpg";

    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_normal, "帮助", "");
        iv_help = (ImageView) findViewById(R.id.iv_help);
        GlideEngine.loadImage(iv_help, url);
        tv_save = (TextView) findViewById(R.id.tv_save);
        // For example, on a 1080-pixel-wide screen the save button is 604 px wide and the image is
        // 648 by 648 px.
        tv_save.getLayoutParams().width = (int) (ScreenUtil.getCurrentScreenWidth() * 0.56);
        iv_help.getLayoutParams().width = (int) (ScreenUtil.getCurrentScreenWidth() * 0.6);
        iv_help.getLayoutParams().height = (int) (ScreenUtil.getCurrentScreenWidth() * 0.6);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void getConnect() {
        // The save button only responds once getConnect has run, because its click listener is
        // attached here.
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_save:
                SaveBitmapFromView(iv_help);
                break;
        }
    }

    public void SaveBitmapFromView(View view) {
        // Uses the explicit pixel sizes set in initUI, so the bitmap matches them; a MATCH_PARENT
        // or WRAP_CONTENT value here would be negative, and Bitmap.createBitmap would throw.
        int w = view.getLayoutParams().width;
        int h = view.getLayoutParams().height;
        int x = (int) view.getX();
        int y = (int) view.getY();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // Forces the view to a w by h layout at its current position, so draw() renders it at
        // exactly the bitmap's size.
        view.layout(x, y, x + w, y + h);
        view.draw(canvas);
        Matrix matrix = new Matrix();   //缩放
        matrix.postScale(1, 1);   //横向纵向缩放比例
        // With a scale of 1 on both axes, the copy keeps the source size, for example 648 by 648.
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        saveBitmap(bmp, "HELP.jpeg");
    }

    public void saveBitmap(Bitmap bitmap, String bitName) {
        String path;
        // Devices of one brand get the Camera subfolder, and all others get the DCIM root. The
        // file name is fixed, so an earlier saved copy is deleted and replaced.
        if (Build.BRAND.equals("Xiaomi")) {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + bitName;
        } else {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + bitName;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 90; the success toast appears only when compress reports success.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                fos.flush();
                fos.close();
                ToastUtil.showToast("已保存至相册");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showToast("保存失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showToast("保存失败");
            return;
        }
        // Asks the media scanner to index the new file, so it appears in the gallery.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
    }

    @Override
    public void setError(String msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MyTrackHelper.postTrack(this, "revoke/help", "revoke/help");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_unsubscribe_help;
    }

    @Override
    public void initData() {
    }
}
