/* Stand-in for the IdealRecorder library (not served here; a microphone recorder): the recording callbacks, each empty unless overridden. */
package tech.oom.idealrecorder;

public class StatusListener {

    public void onStartRecording() {
    }

    public void onRecordData(short[] data, int length) {
    }

    public void onVoiceVolume(int volume) {
    }

    public void onRecordError(int code, String errorMsg) {
    }

    public void onFileSaveFailed(String error) {
    }

    public void onFileSaveSuccess(String fileUri) {
    }

    public void onStopRecording() {
    }
}
