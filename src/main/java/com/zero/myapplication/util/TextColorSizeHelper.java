/*
 * Builds spannable text for TextViews. One method colours every occurrence of the given keywords.
 * The other puts an image, drawn by a custom ReplacementSpan, in front of the text and sets a
 * pixel text size over the whole result.
 */
package com.zero.myapplication.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;

import androidx.core.content.ContextCompat;

/*文字部分着色、改字号、插入图片*/
public class TextColorSizeHelper {

    /**
     * text 中每个关键字出现的地方都设成 color；text 为 null 时返回 null
     */
    public static SpannableStringBuilder getTextSpan(Context context, int color, String text, String... keys) {
        if (text == null) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (keys == null) {
            return builder;
        }
        for (String key : keys) {
            // Empty keys are skipped because indexOf("") keeps matching at the same index, and the
            // loop would never advance.
            if (StringUtils.isEmpty(key)) {
                continue;
            }
            int start = text.indexOf(key);
            while (start >= 0) {
                builder.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Searching resumes after each match, so overlapping matches are not coloured.
                // "aaa" with key "aa" colours only 0-2.
                start = text.indexOf(key, start + key.length());
            }
        }
        return builder;
    }

    /**
     * 在 text 前插入图片 resId：图片宽高 imageSize(px)，左右留 marginLeft / marginRight(px)，
     * 与文字竖直居中；文字字号设为 textSize(px)
     */
    public static SpannableStringBuilder getImageSpan(Context context, int resId, int marginLeft, int marginRight,
                                                      int textSize, int imageSize, String text) {
        // The leading space is the character the image span replaces, and the text follows it.
        SpannableStringBuilder builder = new SpannableStringBuilder(" ");
        if (text != null) {
            builder.append(text);
        }
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // Bounds must be set here, since CenterImageSpan reads its width and height from them.
        drawable.setBounds(0, 0, imageSize, imageSize);
        builder.setSpan(new CenterImageSpan(drawable, marginLeft, marginRight), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // AbsoluteSizeSpan(int) takes pixels and also covers the space, so the image is centred
        // against text of the same size.
        builder.setSpan(new AbsoluteSizeSpan(textSize), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 与所在行文字竖直居中的图片
     */
    private static class CenterImageSpan extends ReplacementSpan {
        private final Drawable drawable;
        private final int marginLeft;
        private final int marginRight;

        CenterImageSpan(Drawable drawable, int marginLeft, int marginRight) {
            this.drawable = drawable;
            this.marginLeft = marginLeft;
            this.marginRight = marginRight;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Width is the image plus both margins, so 40 + 8 + 4 = 52px. fm is left unchanged, so
            // the line height comes from the text.
            return marginLeft + drawable.getBounds().width() + marginRight;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // y is the baseline, and (descent + ascent) / 2 is the offset to the middle of the
            // text. With y 100, ascent -30, descent 8 and a 20px image, the top lands at 100 - 11
            // - 10 = 79.
            int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
            canvas.save();
            canvas.translate(x + marginLeft, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
