package player;

import com.bratetia.player.video.PPVideoView;

/**
 * Told once the first frame of a video view's source is rendered.
 */
public interface PrepareEndListener {

    void onPrepareEnd(PPVideoView view);
}
