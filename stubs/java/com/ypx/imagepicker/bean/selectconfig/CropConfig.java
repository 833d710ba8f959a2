/* Stand-in for the ypx image picker (not served here): how a picked image is to be cropped; the stand-in keeps the settings and crops nothing. */
package com.ypx.imagepicker.bean.selectconfig;

public class CropConfig {

    private boolean circle;
    private int cropStyle;
    private int cropGapBackgroundColor;

    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    public void setCropStyle(int cropStyle) {
        this.cropStyle = cropStyle;
    }

    public void setCropGapBackgroundColor(int cropGapBackgroundColor) {
        this.cropGapBackgroundColor = cropGapBackgroundColor;
    }
}
