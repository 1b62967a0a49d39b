package com.syvonix.lib.applet.media.video;

/** What a player is set up with once (VideoPlayer.setup). */
public interface PlayerEnv {
}
