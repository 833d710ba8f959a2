/*
 * Wraps Glide loading for ImageViews, with optional placeholders, and builds round avatars. An
 * avatar falls back to a drawn circle with the name's last two characters when there is no URL or
 * loading fails. loadBitmap blocks on a request made with the application context.
 */
package com.zero.myapplication.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.base.MyApplication;

import java.util.concurrent.ExecutionException;

/*Glide 图片加载*/
public class GlideEngine {

    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * 加载中和加载失败时显示 placeholder
     */
    public static void loadImage(ImageView imageView, String url, int placeholder) {
        Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * 圆形头像；没有头像地址或加载失败时显示由 name 画成的文字头像
     */
    public static void loadImageFace(ImageView imageView, String url, String name) {
        Drawable face = new TextFaceDrawable(imageView, name);
        if (StringUtils.isEmpty(url)) {
            // Clearing first cancels any earlier request on this view, which could otherwise
            // finish later and overwrite the text avatar.
            Glide.with(imageView).clear(imageView);
            imageView.setImageDrawable(face);
            return;
        }
        Glide.with(imageView).load(url).circleCrop().placeholder(face).error(face).into(imageView);
    }

    /**
     * 同 loadImageFace，但 name 也为空时显示 placeholder，加载中显示 placeholder
     */
    public static void loadImageFaceIndex(ImageView imageView, String url, String name, int placeholder) {
        // With no name, the placeholder resource is also the fallback. With a name, the text
        // avatar appears only for errors and empty URLs, while loading still shows the
        // placeholder.
        Drawable face = StringUtils.isEmpty(name)
                ? ContextCompat.getDrawable(imageView.getContext(), placeholder)
                : new TextFaceDrawable(imageView, name);
        if (StringUtils.isEmpty(url)) {
            Glide.with(imageView).clear(imageView);
            imageView.setImageDrawable(face);
            return;
        }
        Glide.with(imageView).load(url).circleCrop().placeholder(placeholder).error(face).into(imageView);
    }

    /**
     * 同步取得图片，会阻塞，不能在主线程调用
     */
    public static Bitmap loadBitmap(String url) throws ExecutionException, InterruptedException {
        // submit().get() waits for the result. The application context keeps the request
        // independent of any activity lifecycle.
        return Glide.with(MyApplication.getContext()).asBitmap().load(url).submit().get();
    }

    /**
     * 圆底上写名字的最后两个字
     */
    private static class TextFaceDrawable extends Drawable {
        private final String text;
        private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TextFaceDrawable(ImageView imageView, String name) {
            if (name == null) {
                name = "";
            }
            // Keeps the last two characters, so "abcd" shows "cd". A null or empty name draws an
            // empty circle.
            text = name.length() > 2 ? name.substring(name.length() - 2) : name;
            circlePaint.setColor(ContextCompat.getColor(imageView.getContext(), R.color.color_d2af73));
            textPaint.setColor(ContextCompat.getColor(imageView.getContext(), R.color.white));
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // The radius is half the shorter side, so a 100x80 bounds draws a circle of radius 40
            // in the centre, with text size 28.
            float radius = Math.min(bounds.width(), bounds.height()) / 2f;
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, circlePaint);
            textPaint.setTextSize(radius * 0.7f);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Shifting the baseline by half of ascent plus descent puts the middle of the text on
            // the centre. With ascent -20 and descent 6 it moves down 7.
            canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - (fm.ascent + fm.descent) / 2, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            circlePaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            circlePaint.setColorFilter(colorFilter);
            textPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the corners outside the circle stay transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
