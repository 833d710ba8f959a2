/* Stand-in for the ypx image picker (not served here): one picked image, its file path, its Uri and, after a crop, the cropped file. */
package com.ypx.imagepicker.bean;

import android.net.Uri;

import java.io.File;
import java.io.Serializable;

public class ImageItem implements Serializable {

    public String mimeType;
    public String path;
    private String uriPath;
    private String cropUrl;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUriPath(String uriPath) {
        this.uriPath = uriPath;
    }

    /** Whether the path is a content Uri rather than a file path. */
    public boolean isUriPath() {
        return path != null && path.startsWith("content://");
    }

    public Uri getUri() {
        if (uriPath != null && uriPath.length() > 0) {
            return Uri.parse(uriPath);
        }
        if (isUriPath()) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }

    public String getCropUrl() {
        return cropUrl;
    }

    public void setCropUrl(String cropUrl) {
        this.cropUrl = cropUrl;
    }
}
