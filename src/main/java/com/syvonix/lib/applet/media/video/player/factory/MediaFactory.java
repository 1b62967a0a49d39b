/*
 * Abstract factory: a subclass builds a BaseMedia wired to the given callback, or returns null.
 */
package com.syvonix.lib.applet.media.video.player.factory;

import com.syvonix.lib.applet.media.video.player.media.BaseMedia;
import com.syvonix.lib.applet.media.video.player.media.IMediaCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class MediaFactory {

    @Nullable

    public abstract BaseMedia createMedia(@NonNull IMediaCallback callback);
}
