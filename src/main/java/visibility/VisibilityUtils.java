package visibility;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.bratetia.player.IPlayerView;
import com.bratetia.player.MediaPlayerManager;
import com.bratetia.player.video.PPVideoView;

/**
 * What the player does on a view's visibility and on short audio-focus changes.
 */
public class VisibilityUtils {

    /**
     * A play request keeps the screen of the requesting view on.
     */
    public static void onPlayRequested(IPlayerView view) {
        if (view != null) {
            view.setKeepScreenOn(true);
        }
    }

    /**
     * Focus is back: the sound returns unless the view is muted.
     */
    public static void onTransientFocusGain(IPlayerView view) {
        if (!view.isMute() && MediaPlayerManager.getInstance().isCurrent(view)) {
            MediaPlayerManager.getInstance().getCorePlayer().unmute();
        }
    }

    /**
     * Another app speaks for a moment: the player goes quiet.
     */
    public static void onTransientFocusLoss(IPlayerView view) {
        if (MediaPlayerManager.getInstance().isCurrent(view)) {
            MediaPlayerManager.getInstance().getCorePlayer().mute();
        }
    }

    public static boolean isVisibleOnScreen(View view) {
        Rect rect = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(rect);
    }

    /**
     * Shows the given frame as the view's thumb; a null frame leaves the thumb as it is.
     */
    public static void saveBitmap(PPVideoView view, Bitmap bitmap) {
        if (view != null && bitmap != null && view.getThumb() != null) {
            view.getThumb().setImageBitmap(bitmap);
        }
    }
}
