/* Stand-in for the UpdateAppUtils library (not served by any registry here): how the update runs.
   The stand-in acts on the save path and name, force and alwaysShowDownLoadDialog; checkWifi,
   showDownloadingToast, showNotification and notifyImgRes are kept but not acted on. */
package model;

public class UpdateConfig {
    private String apkSavePath;
    private String apkSaveName;
    private boolean force;
    private boolean checkWifi;
    private boolean showDownloadingToast;
    private boolean alwaysShowDownLoadDialog;
    private boolean showNotification;
    private int notifyImgRes;

    public String getApkSavePath() {
        return apkSavePath;
    }

    public void setApkSavePath(String apkSavePath) {
        this.apkSavePath = apkSavePath;
    }

    /** Without the .apk ending. */
    public String getApkSaveName() {
        return apkSaveName;
    }

    public void setApkSaveName(String apkSaveName) {
        this.apkSaveName = apkSaveName;
    }

    /** A forced update has no cancel button and the dialog cannot be dismissed. */
    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean isCheckWifi() {
        return checkWifi;
    }

    public void setCheckWifi(boolean checkWifi) {
        this.checkWifi = checkWifi;
    }

    public boolean isShowDownloadingToast() {
        return showDownloadingToast;
    }

    public void setShowDownloadingToast(boolean showDownloadingToast) {
        this.showDownloadingToast = showDownloadingToast;
    }

    /** When true, the dialog stays open while the apk downloads. */
    public boolean isAlwaysShowDownLoadDialog() {
        return alwaysShowDownLoadDialog;
    }

    public void setAlwaysShowDownLoadDialog(boolean alwaysShowDownLoadDialog) {
        this.alwaysShowDownLoadDialog = alwaysShowDownLoadDialog;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public int getNotifyImgRes() {
        return notifyImgRes;
    }

    public void setNotifyImgRes(int notifyImgRes) {
        this.notifyImgRes = notifyImgRes;
    }
}
