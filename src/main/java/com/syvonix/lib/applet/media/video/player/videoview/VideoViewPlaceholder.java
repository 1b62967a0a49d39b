/*
 * An empty final class with no fields or methods.
 */
package com.syvonix.lib.applet.media.video.player.videoview;

public final class VideoViewPlaceholder {
}
