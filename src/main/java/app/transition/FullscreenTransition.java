/*
 * Hands a fullscreen video view off to another activity and later brings it back. A static weak
 * reference holds the view and is shared by every instance. startWithSnapshot puts a bitmap copy
 * of the view in its place on the decor, detaches the view, tags it with that copy and opens the
 * next activity with no window animation. returnToPortrait re-attaches the view to the decor of
 * the player set through setPlayer, tags it with that player, then exits fullscreen and removes
 * the copy. Call setView before startWithSnapshot, and setPlayer before returnToPortrait.
 */
package app.transition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.lib.video.PaperVideoViewFullscreenPortrait;
import com.bratetia.player.video.PPVideoViewNext;

import java.lang.ref.WeakReference;

import sk.VideoUtils;

public class FullscreenTransition {
    /**
     * It is static so it outlives one instance and the activity that created it. It is weak so it
     * does not keep a detached view alive, so get() can return null at any time.
     */
    private static WeakReference<PaperVideoViewFullscreenPortrait> fullscreenView;

    private final Activity activity;
    private PPVideoViewNext player;

    private FullscreenTransition(Activity activity) {
        this.activity = activity;
    }

    public static boolean isFullscreenAttached() {
        return fullscreenView != null && fullscreenView.get() != null && ViewCompat.isAttachedToWindow(fullscreenView.get());
    }

    public static FullscreenTransition create(Activity from) {
        return new FullscreenTransition(from);
    }

    /**
     * Returns true only when a view is still held and carries the snapshot tag that
     * startWithSnapshot sets; otherwise it changes nothing and returns false.
     */
    public boolean returnToPortrait() {
        if (fullscreenView == null) {
            return false;
        }
        PaperVideoViewFullscreenPortrait video = fullscreenView.get();
        if (video != null) {
            // A null tag means no snapshot is pending, for example when this is called a second
            // time after the tag was cleared below.
            View imageHint = (View) video.getTag(R.id.Il);
            if (imageHint == null) {
                return false;
            }
            ViewGroup decor = VideoUtils.getDecorView(player.getContext());
            // Index -1 appends the view as the topmost child, filling the whole decor.
            decor.addView(video, -1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            video.setTag(com.bratetia.player.R.id.b0, player);
            // Posting puts the fullscreen exit and snapshot removal on a later main-thread pass,
            // after the view has been re-added above.
            video.post(() -> {
                video.exitFullscreenAnimated(false);

                if (imageHint.getParent() instanceof ViewGroup) {
                    ((ViewGroup) imageHint.getParent()).removeView(imageHint);
                }
                // Clearing the tag makes a repeat call return false instead of re-adding the view.
                video.setTag(R.id.Il, null);
            });
            return true;
        }
        return false;
    }

    public FullscreenTransition setView(PaperVideoViewFullscreenPortrait videoView) {
        fullscreenView = new WeakReference<>(videoView);
        return this;
    }

    public void startWithSnapshot(Intent intent) {
        // This local shadows the static field of the same name.
        PaperVideoViewFullscreenPortrait fullscreenView = FullscreenTransition.fullscreenView != null ? FullscreenTransition.fullscreenView.get() : null;
        if (fullscreenView != null) {
            Context context = fullscreenView.getContext();
            ImageView snapshot = new ImageView(context);
            // The bitmap is captured while the view is still attached. The copy is added at the
            // view's exact width and height before the view is removed, so there is no frame where
            // neither is shown.
            fullscreenView.showSnapshot();
            snapshot.setImageBitmap(VideoUtils.captureViewBitmap(fullscreenView));
            ViewGroup decorView = VideoUtils.getDecorView(context);
            decorView.addView(snapshot, -1, new ViewGroup.LayoutParams(fullscreenView.getWidth(), fullscreenView.getHeight()));
            decorView.removeView(fullscreenView);
            fullscreenView.setTag(R.id.Il, snapshot);
        }

        activity.startActivity(intent);
        // Passing 0, 0 disables the window animation, so the snapshot is the visual handoff.
        activity.overridePendingTransition(0, 0);
    }

    public FullscreenTransition setPlayer(PPVideoViewNext videoView) {
        this.player = videoView;
        return this;
    }
}
