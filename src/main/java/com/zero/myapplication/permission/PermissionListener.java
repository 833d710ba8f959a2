/*
 * Callback for a permission request: granted, or given the denied permission names.
 */
package com.zero.myapplication.permission;

import java.util.List;

public interface PermissionListener {

    void onGranted();

    void onDenied(List<String> deniedPermission);
}
