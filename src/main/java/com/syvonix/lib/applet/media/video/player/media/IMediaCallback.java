/*
 * Lets a media object report size changes, preparation, completion, errors, info, seek completion
 * and buffering progress, each naming its source control.
 */
package com.syvonix.lib.applet.media.video.player.media;

import androidx.annotation.NonNull;

public interface IMediaCallback {

    void onVideoSizeChanged(@NonNull IMediaControl  media,
	                        int width, int height);

    void onPrepared(@NonNull IMediaControl  media);

    void onCompletion(@NonNull IMediaControl media);

    void onError(@NonNull IMediaControl media, int what, int extra);

    void onInfo(@NonNull IMediaControl media, int what, int extra);

    void onSeekComplete(@NonNull IMediaControl media);

    void onBufferingUpdate(@NonNull IMediaControl media, float percent);
}
