/* Stand-in for the Sophix hot-fix SDK (not served here; a patch service that can't be reached): keeps its settings; there is never a patch to load. */
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixManager {

    private static final SophixManager instance = new SophixManager();

    private Application application;
    private String appVersion;
    private String aesKey;
    private boolean enableDebug;
    private PatchLoadStatusListener patchLoadStatusListener;

    public static SophixManager getInstance() {
        return instance;
    }

    public SophixManager setContext(Application application) {
        this.application = application;
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public SophixManager setAesKey(String aesKey) {
        this.aesKey = aesKey;
        return this;
    }

    public SophixManager setEnableDebug(boolean enableDebug) {
        this.enableDebug = enableDebug;
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.patchLoadStatusListener = listener;
        return this;
    }

    /** No patch exists, so nothing is loaded. */
    public void initialize() {
    }
}
