/* Stand-in for the IdealRecorder library (not served here; there is no microphone): records silence. While recording it reports a silent block
 * and volume 0 every volume interval on the main looper; on stop, or at the maximum record time, it writes the silence recorded so far as a 16-bit
 * PCM WAV file at the record file path, then reports onFileSaveSuccess (or onFileSaveFailed) and onStopRecording. */
package tech.oom.idealrecorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class IdealRecorder {

    private static final IdealRecorder instance = new IdealRecorder();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordConfig recordConfig = new RecordConfig(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    private String recordFilePath;
    private long maxRecordTime = 6000;
    private long volumeInterval = 200;
    private StatusListener statusListener = new StatusListener();
    private boolean recording;
    private long startTime;

    public static class RecordConfig {
        private final int audioSource;
        private final int sampleRate;
        private final int channelConfig;
        private final int audioFormat;

        public RecordConfig(int audioSource, int sampleRate, int channelConfig, int audioFormat) {
            this.audioSource = audioSource;
            this.sampleRate = sampleRate;
            this.channelConfig = channelConfig;
            this.audioFormat = audioFormat;
        }

        int channels() {
            return channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        }
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            short[] data = new short[(int) (recordConfig.sampleRate * recordConfig.channels() * volumeInterval / 1000)];
            statusListener.onRecordData(data, data.length);
            statusListener.onVoiceVolume(0);
            if (SystemClock.uptimeMillis() - startTime >= maxRecordTime) {
                stop();
            } else {
                handler.postDelayed(this, volumeInterval);
            }
        }
    };

    public static IdealRecorder getInstance() {
        return instance;
    }

    /**
     * The context is ignored in this stub, unlike the library, which keeps it for recording.
     */
    public void init(Context context) {
    }

    public void setRecordFilePath(String path) {
        recordFilePath = path;
    }

    public IdealRecorder setRecordConfig(RecordConfig config) {
        recordConfig = config;
        return this;
    }

    public IdealRecorder setMaxRecordTime(long maxRecordTimeMs) {
        maxRecordTime = maxRecordTimeMs;
        return this;
    }

    public IdealRecorder setVolumeInterval(long intervalMs) {
        volumeInterval = intervalMs;
        return this;
    }

    public void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    /**
     * The library reports recording failures through onRecordError; this stub never calls it, so
     * start only returns false when a recording is already running.
     */
    public boolean start() {
        if (recording) {
            return false;
        }
        recording = true;
        startTime = SystemClock.uptimeMillis();
        statusListener.onStartRecording();
        handler.postDelayed(tick, volumeInterval);
        return true;
    }

    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(tick);
        long duration = Math.min(SystemClock.uptimeMillis() - startTime, maxRecordTime);
        try {
            writeSilentWav(recordFilePath, duration);
            statusListener.onFileSaveSuccess(recordFilePath);
        } catch (IOException e) {
            statusListener.onFileSaveFailed(e.getMessage());
        }
        statusListener.onStopRecording();
    }

    private void writeSilentWav(String path, long durationMs) throws IOException {
        int channels = recordConfig.channels();
        int byteRate = recordConfig.sampleRate * channels * 2;
        int dataSize = (int) (byteRate * durationMs / 1000) / (channels * 2) * (channels * 2);
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(path))) {
            out.write(new byte[]{'R', 'I', 'F', 'F'});
            writeInt(out, 36 + dataSize);
            out.write(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
            writeInt(out, 16);
            writeShort(out, 1);
            writeShort(out, channels);
            writeInt(out, recordConfig.sampleRate);
            writeInt(out, byteRate);
            writeShort(out, channels * 2);
            writeShort(out, 16);
            out.write(new byte[]{'d', 'a', 't', 'a'});
            writeInt(out, dataSize);
            byte[] silence = new byte[4096];
            for (int left = dataSize; left > 0; left -= silence.length) {
                out.write(silence, 0, Math.min(left, silence.length));
            }
        }
    }

    private static void writeInt(OutputStream out, int value) throws IOException {
        writeShort(out, value);
        writeShort(out, value >> 16);
    }

    private static void writeShort(OutputStream out, int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }
}
