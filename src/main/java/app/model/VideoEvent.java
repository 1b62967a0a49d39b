/*
 * Pairs a VideoObject with an arbitrary event object and, optionally, a list position.
 */
package app.model;

import com.belvaren.zqzx.bean.VideoObject;

public class VideoEvent {

    public VideoObject video;
    public Object event;
    public int position;
    /**
     * With this constructor position keeps its default of 0.
     */
    public VideoEvent(VideoObject video, Object obj){
        this.video = video;
        this.event = obj;
    }

    public VideoEvent(VideoObject video,int pos, Object obj){
        this.position = pos;
        this.video = video;
        this.event = obj;
    }
}
