/* Stand-in for the Sophix hot-fix SDK (not served here; a patch service): told how a patch load went. */
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
