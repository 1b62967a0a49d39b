/*
 * Integer codes sent as Message.what values so that ReceiverHandler knows which playback command
 * to run.
 */
package com.belvaren.zqzx.lib.audio.receiver;

/**
 * 媒体控制事件类型
 */
public class MediaEventConst {

    public static int MEDIA_PLAY_OR_PAUSE = 1;
    public static int MEDIA_NEXT = 2;
    public static int MEDIA_PREVIOUS = 3;
    public static int MEDIA_PAUSE = 4;
    public static int MEDIA_PLAY = 5;
}
