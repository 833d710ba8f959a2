/* Stand-in for the ypx image picker (not served here; a picker UI over the device's gallery and camera): the image types a pick can be limited to. */
package com.ypx.imagepicker.bean;

public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png");

    private final String mimeTypeName;
    private final String[] extensions;

    MimeType(String mimeTypeName, String... extensions) {
        this.mimeTypeName = mimeTypeName;
        this.extensions = extensions;
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }

    /** The type a file name's extension belongs to, or null. */
    public static MimeType ofFileName(String name) {
        String lower = name.toLowerCase();
        for (MimeType type : values()) {
            for (String extension : type.extensions) {
                if (lower.endsWith("." + extension)) {
                    return type;
                }
            }
        }
        return null;
    }
}
