/* Stand-in for the Aliyun player SDK (not served here): what a prepared player knows of its media, the video id and the duration in milliseconds. */
package com.aliyun.player.nativeclass;

public class MediaInfo {

    private final String videoId;
    private final long duration;

    public MediaInfo(String videoId, long duration) {
        this.videoId = videoId;
        this.duration = duration;
    }

    public String getVideoId() {
        return videoId;
    }

    public long getDuration() {
        return duration;
    }
}
