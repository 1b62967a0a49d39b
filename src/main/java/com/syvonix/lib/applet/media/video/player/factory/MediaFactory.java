package com.syvonix.lib.applet.media.video.player.factory;

import com.syvonix.lib.applet.media.video.player.media.BaseMedia;
import com.syvonix.lib.applet.media.video.player.media.IMediaCallback;

import hs.k_2;
import hs.l;

/**
 * Subclasses decide which BaseMedia to build for the given IMediaCallback.
 */
public abstract class MediaFactory {

    @l

    public abstract BaseMedia createMedia(@k_2 IMediaCallback callback);
}
