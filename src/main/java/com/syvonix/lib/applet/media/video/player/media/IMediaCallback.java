package com.syvonix.lib.applet.media.video.player.media;

import hs.k_2;

/**
 * Every callback passes the IMediaControl that raised it, so one listener can tell players apart.
 */
public interface IMediaCallback {

    void onVideoSizeChanged(@k_2 IMediaControl  media,
	                        int width, int height);

    void onPrepared(@k_2 IMediaControl  media);

    void onCompletion(@k_2 IMediaControl media);

    void onError(@k_2 IMediaControl media, int what, int extra);

    void onInfo(@k_2 IMediaControl media, int what, int extra);

    void onSeekComplete(@k_2 IMediaControl media);

    void onBufferingUpdate(@k_2 IMediaControl media, float percent);
}
