/*
 * Groups Android runtime permissions into arrays so that each group can be requested together in a
 * single call.
 */
package com.zero.myapplication.permission;

import android.Manifest;

/**
 * Permission groups requested together.
 */
public class Permission {

    /**
     * The phone-state permission alone, as a one-element group.
     */
    public static final String[] PHONE = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };

    //拍照与相册：摄像头、存储读写
    public static final String[] CAMERA = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
