/* Stand-in for the UpdateAppUtils library (not served by any registry here): the course of the apk
   download, reported on the main thread. */
package listener;

public interface UpdateDownloadListener {
    void onStart();

    /** progress: 0 to 100. */
    void onDownload(int progress);

    void onFinish();

    void onError(Throwable e);
}
