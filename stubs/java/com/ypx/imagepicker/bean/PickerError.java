/* Stand-in for the ypx image picker (not served here): why a pick ended without images. */
package com.ypx.imagepicker.bean;

public enum PickerError {
    CANCEL
}
