package com.zero.myapplication.bean;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A loaded bitmap and the image view to show it in, handed to the main thread in a Message.
 */
public class CacheImageBean {

    private ImageView gridImage;
    private Bitmap bitmapFile;

    public ImageView getGridImage() {
        return gridImage;
    }

    public void setGridImage(ImageView gridImage) {
        this.gridImage = gridImage;
    }

    public Bitmap getBitmapFile() {
        return bitmapFile;
    }

    public void setBitmapFile(Bitmap bitmapFile) {
        this.bitmapFile = bitmapFile;
    }
}
