/*
 * Event carrying a video id and a recorded time; both fields are public and can be changed.
 */
package cn.calrivel.app.event;

public class VideoRecordEvent {

    public VideoRecordEvent(String videoId, long recordTime) {
        this.videoId = videoId;
        this.recordTime = recordTime;
    }

    public String videoId;

    public long recordTime;
}
