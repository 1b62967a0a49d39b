/*
 * Plays the entry half of an animated video transition on the receiving screen. tryTransition
 * reads position data from the intent extras. If the data is valid, it lays a mask over the decor
 * built from the screenshot that TransitionStarter stored in TransitionData. The screenshot is
 * split at the bottom edge of the source video into a top strip and a bottom strip. Playback moves
 * into the mask's own player, which grows from the source size to full screen width at 16:9. A
 * pre-draw listener takes the strip offsets, and finishTransition removes the mask and hands
 * playback to the player from setPlayer, which must be set before tryTransition.
 */
package app.transition;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.BetterOnPreDrawListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.device.DisplayUtils;
import app.fullscreen.FullscreenVideoHelper;
import app.image.ImageLoader;
import app.util.NotchUtils;
import util2.ImageUtils;

import com.belvaren.zqzx.R;
import com.bratetia.player.video.PPVideoView;
import com.bratetia.player.video.PPVideoViewNext;

import sk.VideoUtils;

public class TransitionEnter {
    /**
     * In milliseconds, as passed to setDuration below; it has package access.
     */
    static final int ANIM_DURATION = 350;
    private final Context context;
    private PPVideoViewNext player;

    private TransitionEnter(Context context) {
        this.context = context;
    }

    /**
     * Gives other classes in the package, such as the pre-draw listener, a way to run the private
     * removeMask.
     */
    static void finishTransition(TransitionEnter transition, View mask) {
        transition.removeMask(mask);
    }

    /**
     * True only while TransitionData holds a temp player and that player reports it is playing.
     */
    public static boolean isVideoPlaying() {
        PPVideoView player = TransitionData.getTempPlayer();
        return player != null && player.isPlaying();
    }

    public static TransitionEnter create(Context context) {
        return new TransitionEnter(context);
    }

    private void startTransition(Context context, TransitionData data) {
        View mask = LayoutInflater.from(context).inflate(R.layout.Q8, null);
        View inter = mask.findViewById(R.id.V5);
        ImageView top = mask.findViewById(R.id.I7);
        ImageView bot = mask.findViewById(R.id.l7);
        View controls = mask.findViewById(R.id.rb);
        PPVideoView tempPlayer = mask.findViewById(R.id.ts);
        tempPlayer.setThumbListener(v -> {
            if (!TextUtils.isEmpty(data.getThumb())) {
                ImageLoader.getInstance().displayImage(data.getThumb(), v, ImageLoader.listOptions());
            }
        });

        // The cast requires the temp image's drawable to be a BitmapDrawable, which is what
        // setImageBitmap in TransitionStarter produces.
        Bitmap bitmap = ((BitmapDrawable) TransitionData.getTempImage().getDrawable()).getBitmap();
        // The split line is the source video's bottom edge, clamped to the bitmap. For example,
        // top 300 and height 400 give 700; a sum of 2000 on a 1920-high bitmap gives 1920 and an
        // empty bottom strip.
        int interY = Math.max(0, Math.min(data.getTop() + data.getHeight(), bitmap.getHeight()));
        ((ConstraintLayout.LayoutParams) inter.getLayoutParams()).guideBegin = interY;
        Bitmap topBitmap = ImageUtils.clip(bitmap, 0, 0, bitmap.getWidth(), interY);
        Bitmap botBitmap = ImageUtils.clip(bitmap, 0, interY, bitmap.getWidth(), bitmap.getHeight() - interY);
        top.setImageBitmap(topBitmap);
        bot.setImageBitmap(botBitmap);

        ViewGroup decor = VideoUtils.getDecorView(context);
        decor.addView(mask, -1);

        // This is the target bottom edge (notch plus 16:9 height) minus the source bottom edge
        // (top plus height). With width 1080 (1080*9/16 = 607), notch 80, top 300 and height 400,
        // it gives 80 + 607 - 700 = -13.
        int topTrans = -data.getTop() + NotchUtils.getNotchHeight() + (DisplayUtils.getScreenWidth(this.context) * 9 / 16 - data.getHeight());
        // This equals the height of the bottom strip.
        int botTrans = bitmap.getHeight() - interY;
        animateOnPreDraw(mask, controls, bot, topTrans, botTrans);
        // Trigger animations.
        animateVideoSize(data, tempPlayer);
    }

    private void animateOnPreDraw(final View mask, final View controls, final View bot, final int topTrans, final int botTrans) {
        ViewTreeObserver obs = mask.getViewTreeObserver();
        // The translation work goes to TransitionPreDrawListener, which receives this instance so
        // it can later call finishTransition.
        obs.addOnPreDrawListener(new BetterOnPreDrawListener(mask, new TransitionPreDrawListener(this, mask, controls, topTrans, bot, botTrans)));
    }

    private void removeMask(View mask) {
        // Playback moves from the mask's player, which animateVideoSize stored as temp, to the
        // page player before the mask is removed.
        FullscreenVideoHelper.transferPlayback(TransitionData.getTempPlayer(), player);
        if (mask.getParent() != null) {
            ((ViewGroup) mask.getParent()).removeView(mask);
        }
        // This runs last because the transfer above still reads the temp player.
        TransitionData.clearTemp();
    }

    private void animateVideoSize(TransitionData data, PPVideoView tempPlayer) {
        // The same params object is changed by both animators; each update reassigns it so the
        // view lays itself out again.
        ViewGroup.LayoutParams lp = tempPlayer.getLayoutParams();
        lp.width = data.getWidth();
        lp.height = data.getHeight();
        tempPlayer.setLayoutParams(lp);
        // Playback moves from TransitionStarter's off-screen player into this visible one. The new
        // player is then stored as temp so removeMask transfers from it.
        FullscreenVideoHelper.transferPlayback(TransitionData.getTempPlayer(), tempPlayer);
        TransitionData.setTempPlayer(tempPlayer);

        // Width grows to the screen width, and height grows to width * 9 / 16, for example 1080
        // and 607.
        ValueAnimator va = ValueAnimator.ofInt(lp.width, DisplayUtils.getScreenWidth(context));
        va.addUpdateListener(animation -> {
            lp.width = (int) animation.getAnimatedValue();
            tempPlayer.setLayoutParams(lp);
        });
        ValueAnimator va2 = ValueAnimator.ofInt(lp.height, DisplayUtils.getScreenWidth(context) * 9 / 16);
        va2.addUpdateListener(animation -> {
            lp.height = (int) animation.getAnimatedValue();
            tempPlayer.setLayoutParams(lp);
        });
        AnimatorSet as = new AnimatorSet();
        as.playTogether(va, va2);
        as.setDuration(ANIM_DURATION);
        as.setInterpolator(new DecelerateInterpolator());
        as.start();
    }

    /**
     * Returns false with no side effects when the extras hold no valid data, so the caller can
     * open the screen normally.
     */
    public boolean tryTransition(Bundle extras) {
        final TransitionData data = new TransitionData(context, extras);
        if (!data.isInvalid()) {
            player.setThumbListener(v -> {
                if (!TextUtils.isEmpty(data.getThumb())) {
                    ImageLoader.getInstance().displayImage(data.getThumb(), v, ImageLoader.listOptions());
                }
            });
            startTransition(context, data);
            return true;
        }
        return false;
    }

    public TransitionEnter setPlayer(PPVideoViewNext videoView) {
        this.player = videoView;
        return this;
    }
}
