/*
 * Shrinks a photo file to fit near 720x1280, turns it upright from its EXIF orientation, and
 * writes it as JPEG at quality 80. Both public entry points run the same compress step: it decodes
 * only the bounds, picks a power-of-two sample size, decodes, rotates, then writes. If writing
 * fails, the output file is deleted; a source that cannot be decoded leaves toPath unwritten.
 */
package com.zero.myapplication.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/*图片压缩*/
public class BitmapUtil {

    /**
     * 压缩后的最大宽高
     */
    private static final int MAX_WIDTH = 720;
    private static final int MAX_HEIGHT = 1280;
    private static final int QUALITY = 80;

    /**
     * 拍照得到的原图 srcPath 缩小、按拍摄方向转正后存为 JPEG 到 toPath
     */
    public static void getSmallBitmap(String srcPath, String toPath) {
        compress(srcPath, toPath);
    }

    /**
     * 相册选择的原图 srcPath 缩小、按拍摄方向转正后存为 JPEG 到 toPath
     */
    public static void getSmallBitmapPhoto(String srcPath, String toPath) {
        compress(srcPath, toPath);
    }

    private static void compress(String srcPath, String toPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the size without allocating pixels, so a large photo cannot
        // exhaust memory here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return;
        }
        int degree = readPictureDegree(srcPath);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // filter=true smooths the rotated pixels; width and height swap for 90 and 270
            // degrees.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        boolean ok = false;
        try (FileOutputStream out = new FileOutputStream(toPath)) {
            ok = bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            ok = false;
            e.printStackTrace();
        }
        if (!ok) {
            new File(toPath).delete();
        }
    }

    private static int calculateInSampleSize(int width, int height) {
        int inSampleSize = 1;
        // Doubles while halving once more would still meet or exceed either limit; for example,
        // 4000x3000 gives 2000 ≥ 720 → 2, then 1000 ≥ 720 → 4, then 500 and 375 both fall short,
        // so 4, decoding about 1000x750.
        while (width / (inSampleSize * 2) >= MAX_WIDTH || height / (inSampleSize * 2) >= MAX_HEIGHT) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    private static int readPictureDegree(String path) {
        try {
            // Missing or unreadable EXIF falls back to normal orientation, which is 0 degrees;
            // mirrored orientations also map to 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
