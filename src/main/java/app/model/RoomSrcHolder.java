/*
 * Wraps one VideoLivingRoomSrc in a single public, mutable field.
 */
package app.model;

import com.belvaren.zqzx.bean.VideoLivingRoomSrc;

public class RoomSrcHolder {
    public RoomSrcHolder(VideoLivingRoomSrc roomSrc) {
        this.roomSrc = roomSrc;
    }

    public VideoLivingRoomSrc roomSrc;
}
