/*
 * Callback that is handed a PPVideoView instance.
 */
package app.video;

import com.bratetia.player.video.PPVideoView;

public interface VideoViewListener {

    void onVideoView(PPVideoView videoView);
}
