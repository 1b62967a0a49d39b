/*
 * Moves a playing video between a small in-page PPVideoView and a portrait fullscreen overlay laid
 * over the window's decor view, animating both ways. To enter, a create method builds an overlay
 * and an attach method switches on fullscreen mode, adds the overlay, animates the expansion,
 * hands over playback state and listeners, and tags the overlay with its source view and whether
 * fullscreen mode was just entered. To exit, those tags are read back: fullscreen mode is left
 * only if the attach step entered it, then the overlay shrinks onto the source player, returns
 * playback to it and is removed. The paper and new overlay types each get their own copy of this
 * path, and two small checks flag 8K media.
 */
package app.fullscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.belvaren.zqzx.bean.ContentObject;
import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.lib.mediapicker.bean.VideoItem;
import com.belvaren.zqzx.lib.video.NewVideoViewFullscreenPortrait;
import com.belvaren.zqzx.lib.video.PaperVideoViewFullscreenPortrait;
import com.bratetia.player.MediaPlayerManager;
import com.bratetia.player.R;
import com.bratetia.player.video.PPVideoView;

import app.util.NotchUtils;

import app.device.DisplayUtils;

import app.video.VideoViewListener;

import sk.VideoUtils;

/**
 * Fullscreen animation and video-state-transfer helpers.
 */
public class FullscreenVideoHelper {

    /**
     * Exit portrait fullscreen: animate the overlay shrinking back to the
     * original small video player, then remove it.
     *
     * @param fullscreenVideo the portrait fullscreen overlay view
     */
    public static void exitPortraitFullscreen(PaperVideoViewFullscreenPortrait fullscreenVideo) {
        Context context = fullscreenVideo.getContext();
        // The attach methods set this tag, so an overlay never passed through them has no origin
        // and the exit is a no-op.
        PPVideoView orgVideoView = (PPVideoView) fullscreenVideo.getTag(R.id.fullscreen_origin_video);
        if (orgVideoView == null) {
            return;
        }

        // True when VideoUtils.enterFullScreen returned true at attach time; fullscreen mode is
        // left only then, so a mode that was on before the overlay appeared stays on.
        boolean justEnter = (Boolean) fullscreenVideo.getTag(R.id.fullscreen_just_enter);
        if (justEnter) {
            VideoUtils.exitFullScreen(context);
        }

        // Playback handoff and removal of the overlay happen at the end of the 300 ms animation,
        // so the overlay stays in the decor view until then.
        animateExitPortrait(fullscreenVideo, orgVideoView);
    }

    /**
     * Exit new-style portrait fullscreen.
     */
    public static void exitNewPortraitFullscreen(NewVideoViewFullscreenPortrait fullscreenVideo) {
        // Same steps as exitPortraitFullscreen, reading the same tags, for the new-style overlay.
        Context context = fullscreenVideo.getContext();
        PPVideoView orgVideoView = (PPVideoView) fullscreenVideo.getTag(R.id.fullscreen_origin_video);
        if (orgVideoView == null) {
            return;
        }

        boolean justEnter = (Boolean) fullscreenVideo.getTag(R.id.fullscreen_just_enter);
        if (justEnter) {
            VideoUtils.exitFullScreen(context);
        }

        animateExitNewPortrait(fullscreenVideo, orgVideoView);
    }

    /**
     * Returns true if the given dimensions indicate an 8K or higher video.
     */
    public static boolean isUltraHdSize(int width, int height) {
        // Either side counts, so portrait media is caught too: 7680x4320 and 4320x7680 are true,
        // 3840x2160 is false.
        return width >= 7680 || height >= 7680;
    }

    /**
     * Returns true if the given media item is 8K or higher.
     */
    public static boolean isUltraHdItem(VideoItem item) {
        // The item itself is not null-checked.
        return isUltraHdSize(item.getWidth(), item.getHeight());
    }

    /**
     * Turns the scale layout's current scale and translation into plain margins and size, then
     * animates margins and size together to the source player's window position and size over 300
     * ms, decelerating.
     */
    public static void animateExitPortrait(final PaperVideoViewFullscreenPortrait fullscreenVideo,
                                           final PPVideoView orgVideoView) {
        final View innerContainer = fullscreenVideo.getScaleLayout();
        // Only the X scale is read, so both axes are treated as scaled by the same factor.
        float scale = innerContainer.getScaleX();
        int innerWidth = innerContainer.getWidth();
        int innerHeight = innerContainer.getHeight();

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) innerContainer.getLayoutParams();
        // Bakes the scale into the size: a 1080 wide container at scale 0.5 becomes 540 wide.
        lp.width = (int) (innerWidth * scale);
        lp.height = (int) (innerHeight * scale);
        // With the pivot at the centre, scaling hides (1 - scale) * width / 2 on each side, so the
        // visible left edge is margin + translation + that amount; for 1080 at 0.5 with no
        // translation, leftMargin grows by 270.
        lp.leftMargin += (int) (innerContainer.getTranslationX() + (1 - scale) * innerWidth / 2f);
        lp.topMargin += (int) (innerContainer.getTranslationY() + (1 - scale) * innerHeight / 2f);

        int textureViewWidth = (int) (fullscreenVideo.getTextureViewWidth() * scale);
        int textureViewHeight = (int) (fullscreenVideo.getTextureViewHeight() * scale);
        // Shrinks the box to the scaled texture view on one axis only, keeping it centred; width
        // is checked first. If lp.width is 540 and the texture is 400 wide, leftMargin grows by 70
        // and width becomes 400.
        if (textureViewWidth < lp.width) {
            lp.leftMargin += (lp.width - textureViewWidth) / 2;
            lp.width = textureViewWidth;
        } else if (textureViewHeight < lp.height) {
            lp.topMargin += (lp.height - textureViewHeight) / 2;
            lp.height = textureViewHeight;
        }

        innerContainer.setLayoutParams(lp);
        int orgW = orgVideoView.getWidth();
        int orgH = orgVideoView.getHeight();
        // A source that has not been laid out reports 0, so the screen width is used instead.
        if (orgW <= 0) orgW = DisplayUtils.getScreenWidth(orgVideoView.getContext());
        // The fallback height is 16:9 of the unscaled container width, so 1080 gives 607.
        if (orgH <= 0) orgH = (int) (innerWidth * 0.5625f);
        // The thumbnail's params get the source player's size, the size the animation ends at.
        ViewGroup.LayoutParams thumbViewLp = fullscreenVideo.getThumb().getLayoutParams();
        thumbViewLp.width = orgW;
        thumbViewLp.height = orgH;

        innerContainer.setLayoutParams(thumbViewLp);
        // Translation and scale are now carried by the margins and size; resetting them keeps the
        // shrink from being applied twice.
        innerContainer.setTranslationX(0f);
        innerContainer.setTranslationY(0f);
        innerContainer.setScaleX(1f);
        innerContainer.setScaleY(1f);
        AnimatorSet animatorSet = new AnimatorSet();
        int[] outLoc = new int[2];
        // The target is the source's position in the window. It is used directly as margins
        // because the overlay is added full-size to the decor view.
        orgVideoView.getLocationInWindow(outLoc);
        // All four animators write fields of the same lp object and reapply it on each frame, so
        // each update keeps the values the others have written.
        ValueAnimator x = ValueAnimator.ofInt(lp.leftMargin, outLoc[0]);
        x.addUpdateListener(animation -> {
            lp.leftMargin = (int) animation.getAnimatedValue();
            innerContainer.setLayoutParams(lp);
        });
        ValueAnimator y = ValueAnimator.ofInt(lp.topMargin, outLoc[1]);
        y.addUpdateListener(animation -> {
            lp.topMargin = (int) animation.getAnimatedValue();
            innerContainer.setLayoutParams(lp);
        });
        ValueAnimator w = ValueAnimator.ofInt(lp.width, orgW);
        w.addUpdateListener(animation -> {
            lp.width = (int) animation.getAnimatedValue();
            innerContainer.setLayoutParams(lp);
        });
        ValueAnimator h = ValueAnimator.ofInt(lp.height, orgH);
        h.addUpdateListener(animation -> {
            lp.height = (int) animation.getAnimatedValue();
            innerContainer.setLayoutParams(lp);
        });

        // Played together under the set's 300 ms duration, so position and size arrive at the same
        // moment.
        animatorSet.playTogether(x, y, w, h);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The scale layout's first child is shown for the shrink unless playback has
                // completed.
                if (!fullscreenVideo.isCompleted()) {
                    ViewGroup container = (ViewGroup) innerContainer;
                    container.getChildAt(0).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // State is handed back before the overlay is removed. The decor tag is then
                // cleared so nothing still finds the detached overlay.
                fullscreenVideo.transferStateTo(orgVideoView);
                ViewGroup decorView = VideoUtils.getDecorView(orgVideoView.getContext());
                decorView.removeView(fullscreenVideo);
                decorView.setTag(R.id.fullscreen_video_view, null);

                // The source's bottom bar is forced visible when the player reports it completed
                // or seeking; otherwise its visibility is left as the transfer set it.
                if (MediaPlayerManager.getInstance().isCurrentCompleted(orgVideoView)
                        || MediaPlayerManager.getInstance().isCurrentSeeking(orgVideoView)) {
                    orgVideoView.setBottomVisibility(true);
                }
            }
        });
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(300).start();
    }

    /**
     * Step for step the same as animateExitPortrait, for the new-style overlay; a change to one
     * usually needs the same change in the other.
     */
    public static void animateExitNewPortrait(final NewVideoViewFullscreenPortrait fullscreenVideo,
                                              final PPVideoView orgVideoView) {
        final View innerContainer = fullscreenVideo.getScaleLayout();
        float scale = innerContainer.getScaleX();
        int innerWidth = innerContainer.getWidth();
        int innerHeight = innerContainer.getHeight();

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) innerContainer.getLayoutParams();
        lp.width = (int) (innerWidth * scale);
        lp.height = (int) (innerHeight * scale);
        lp.leftMargin += (int) (innerContainer.getTranslationX() + (1 - scale) * innerWidth / 2f);
        lp.topMargin += (int) (innerContainer.getTranslationY() + (1 - scale) * innerHeight / 2f);

        int textureViewWidth = (int) (fullscreenVideo.getTextureViewWidth() * scale);
        int textureViewHeight = (int) (fullscreenVideo.getTextureViewHeight() * scale);
        if (textureViewWidth < lp.width) {
            lp.leftMargin += (lp.width - textureViewWidth) / 2;
            lp.width = textureViewWidth;
        } else if (textureViewHeight < lp.height) {
            lp.topMargin += (lp.height - textureViewHeight) / 2;
            lp.height = textureViewHeight;
        }

        innerContainer.setLayoutParams(lp);
        int orgW = orgVideoView.getWidth();
        int orgH = orgVideoView.getHeight();
        if (orgW <= 0) orgW = DisplayUtils.getScreenWidth(orgVideoView.getContext());
        if (orgH <= 0) orgH = (int) (innerWidth * 0.5625f);
        ViewGroup.LayoutParams thumbViewLp = fullscreenVideo.getThumb().getLayoutParams();
        thumbViewLp.width = orgW;
        thumbViewLp.height = orgH;

        innerContainer.setLayoutParams(thumbViewLp);
        innerContainer.setTranslationX(0f);
        innerContainer.setTranslationY(0f);
        innerContainer.setScaleX(1f);
        innerContainer.setScaleY(1f);
        AnimatorSet animatorSet = new AnimatorSet();
        int[] outLoc = new int[2];
        orgVideoView.getLocationInWindow(outLoc);
        ValueAnimator x = ValueAnimator.ofInt(lp.leftMargin, outLoc[0]);
        x.addUpdateListener(animation -> {
            lp.leftMargin = (int) animation.getAnimatedValue();
            innerContainer.setLayoutParams(lp);
        });
        ValueAnimator y = ValueAnimator.ofInt(lp.topMargin, outLoc[1]);
        y.addUpdateListener(animation -> {
            lp.topMargin = (int) animation.getAnimatedValue();
            innerContainer.setLayoutParams(lp);
        });
        ValueAnimator w = ValueAnimator.ofInt(lp.width, orgW);
        w.addUpdateListener(animation -> {
            lp.width = (int) animation.getAnimatedValue();
            innerContainer.setLayoutParams(lp);
        });
        ValueAnimator h = ValueAnimator.ofInt(lp.height, orgH);
        h.addUpdateListener(animation -> {
            lp.height = (int) animation.getAnimatedValue();
            innerContainer.setLayoutParams(lp);
        });

        animatorSet.playTogether(x, y, w, h);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (!fullscreenVideo.isCompleted()) {
                    ViewGroup container = (ViewGroup) innerContainer;
                    container.getChildAt(0).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                fullscreenVideo.transferStateTo(orgVideoView);
                ViewGroup decorView = VideoUtils.getDecorView(orgVideoView.getContext());
                decorView.removeView(fullscreenVideo);
                decorView.setTag(R.id.fullscreen_video_view, null);

                if (MediaPlayerManager.getInstance().isCurrentCompleted(orgVideoView)
                        || MediaPlayerManager.getInstance().isCurrentSeeking(orgVideoView)) {
                    orgVideoView.setBottomVisibility(true);
                }
            }
        });
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(300).start();
    }

    /**
     * Create, attach and animate a new portrait fullscreen overlay for the
     * given {@link ContentObject}.
     *
     * @param sourceVideo the original small video being expanded
     * @param content     the video content to display
     * @param listener    share callback
     * @return the newly created fullscreen video view
     */
    public static PPVideoView createPortraitFullscreen(PPVideoView sourceVideo,
                                                        ContentObject content,
                                                        VideoViewListener listener) {
        // Built with the source's context so it ends up in the same window's decor view.
        PaperVideoViewFullscreenPortrait fullscreenVideo =
                new PaperVideoViewFullscreenPortrait(sourceVideo.getContext());
        fullscreenVideo.bindContent(content);
        fullscreenVideo.setShareCallback(listener);
        // Attaching switches on fullscreen mode, runs the expand animation and moves playback, so
        // the returned view is already playing in place of the source.
        return attachFullscreenView(sourceVideo, fullscreenVideo);
    }

    /**
     * Create, attach and animate a new portrait fullscreen overlay from a
     * {@link CardBody}.
     * Same as {@link #createPortraitFullscreen} but uses
     * {@link PaperVideoViewFullscreenPortrait#bindCardBody(CardBody)}.
     *
     * @param sourceVideo the original small video being expanded
     * @param cardBody    card body to display
     * @param listener    share callback
     * @return the newly created fullscreen video view
     */
    public static PPVideoView createPortraitFullscreenFromCard(PPVideoView sourceVideo,
                                                               CardBody cardBody,
                                                               VideoViewListener listener) {
        // Differs from createPortraitFullscreen only in binding a card body instead of a content
        // object.
        PaperVideoViewFullscreenPortrait fullscreenVideo =
                new PaperVideoViewFullscreenPortrait(sourceVideo.getContext());
        fullscreenVideo.bindCardBody(cardBody);
        fullscreenVideo.setShareCallback(listener);
        return attachFullscreenView(sourceVideo, fullscreenVideo);
    }

    /**
     * Attach a pre-configured fullscreen view to the window decor,
     * animate expansion, transfer playback state, and set necessary tags.
     * Used internally by {@link #createPortraitFullscreen} and
     * {@link #createPortraitFullscreenFromCard}.
     */
    public static PPVideoView attachFullscreenView(PPVideoView sourceVideo,
                                                    PaperVideoViewFullscreenPortrait fullscreenVideo) {
        Context context = sourceVideo.getContext();

        // The result is kept as a tag below, so the exit methods undo only a mode change made
        // here.
        boolean justEnter = VideoUtils.enterFullScreen(context);
        // The scale layout's params are changed in place before the overlay is attached, so the
        // first layout already pushes it below the notch.
        if (NotchUtils.hasNotch()) {
            View vg = fullscreenVideo.getScaleLayout();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vg.getLayoutParams();
            lp.topMargin = NotchUtils.getNotchHeight();
        }

        ViewGroup decorView = VideoUtils.getDecorView(context);
        // Index -1 appends the overlay above every existing child of the decor view, and
        // MATCH_PARENT makes it cover the whole window.
        decorView.addView(fullscreenVideo, -1, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Lets other code find the active overlay from the decor view; the exit animation clears
        // this tag.
        decorView.setTag(R.id.fullscreen_video_view, fullscreenVideo);
        VideoUtils.animateVideoExpand(sourceVideo, fullscreenVideo);
        // The options layer appears 150 ms after the expand starts and fades in over another 150
        // ms. The delay is posted on the source view.
        sourceVideo.postDelayed(() -> {
            View layoutOptions = fullscreenVideo.getLayoutOptions();
            layoutOptions.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(layoutOptions, "alpha", 0f, 1f).setDuration(150).start();
        }, 150);

        // Transfer playback state from source to target
        sourceVideo.transferStateTo(fullscreenVideo);
        // Listeners registered on the source are copied over, so their callbacks keep firing while
        // the overlay plays.
        fullscreenVideo.addPlayListener(sourceVideo.getPlayListeners());
        fullscreenVideo.addPrepareEndListeners(sourceVideo.getPrepareEndListeners());

        // Set standard fullscreen tags
        fullscreenVideo.setId(R.id.fullscreen_video_view);
        // Both tags are required by the exit methods: the origin names where playback returns, and
        // the just-enter flag decides whether fullscreen mode is left.
        fullscreenVideo.setTag(R.id.fullscreen_origin_video, sourceVideo);
        fullscreenVideo.setTag(R.id.fullscreen_just_enter, justEnter);

        return fullscreenVideo;
    }

    /**
     * Create, attach and animate a new-style portrait fullscreen overlay.
     *
     * @param sourceVideo               the original small video being expanded
     *
     * @return the newly created fullscreen video view
     */
    public static PPVideoView createNewPortraitFullscreen(PPVideoView sourceVideo
                                                           ) {
        // Unlike the paper variant, no content, card or share callback is bound here.
        NewVideoViewFullscreenPortrait fullscreenVideo =
                new NewVideoViewFullscreenPortrait(sourceVideo.getContext());
        // Shares the entry flow with attachFullscreenView, adding the inset setup for the scale
        // layout.
        return attachNewFullscreenView(sourceVideo, fullscreenVideo);
    }

    /**
     * Attach a pre-configured new-style fullscreen view to the window decor,
     * animate expansion, transfer playback state, and set necessary tags.
     * Used internally by {@link #createNewPortraitFullscreen}.
     */
    public static PPVideoView attachNewFullscreenView(PPVideoView sourceVideo,
                                                       NewVideoViewFullscreenPortrait fullscreenVideo) {
        Context context = sourceVideo.getContext();

        boolean justEnter = VideoUtils.enterFullScreen(context);
        if (NotchUtils.hasNotch()) {
            View vg = fullscreenVideo.getScaleLayout();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vg.getLayoutParams();
            lp.topMargin = NotchUtils.getNotchHeight();
        }

        // 让内部容器参与 inset 分发
        View vg = fullscreenVideo.getScaleLayout();
        // Set before the overlay is added to the decor view, so the first inset dispatch already
        // reaches the scale layout.
        vg.setFitsSystemWindows(true);

        ViewGroup decorView = VideoUtils.getDecorView(context);
        decorView.addView(fullscreenVideo, -1, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        decorView.setTag(R.id.fullscreen_video_view, fullscreenVideo);
        // From here on the steps match attachFullscreenView line for line.
        VideoUtils.animateVideoExpand(sourceVideo, fullscreenVideo);
        sourceVideo.postDelayed(() -> {
            View layoutOptions = fullscreenVideo.getLayoutOptions();
            layoutOptions.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(layoutOptions, "alpha", 0f, 1f).setDuration(150).start();
        }, 150);

        // Transfer playback state from source to target
        sourceVideo.transferStateTo(fullscreenVideo);
        fullscreenVideo.addPlayListener(sourceVideo.getPlayListeners());
        fullscreenVideo.addPrepareEndListeners(sourceVideo.getPrepareEndListeners());

        // Set standard fullscreen tags
        fullscreenVideo.setId(R.id.fullscreen_video_view);
        fullscreenVideo.setTag(R.id.fullscreen_origin_video, sourceVideo);
        // Read by exitNewPortraitFullscreen, which returns early if the origin tag is missing.
        fullscreenVideo.setTag(R.id.fullscreen_just_enter, justEnter);

        return fullscreenVideo;
    }

    /**
     * Transfer playback state from one VideoView to another, keeping the
     * bottom bar visibility of the source.
     *
     * @param from the source video view
     * @param to   the target video view
     */
    public static void transferPlayback(PPVideoView from, PPVideoView to) {
        // A null on either side does nothing, so no state leaves the source.
        if (from == null || to == null) return;
        // Read before the transfer so the source's own value is restored on the target, whatever
        // the transfer does to it.
        boolean wasBottomVisible = from.isBottomVisible();
        from.transferStateTo(to);
        to.setBottomVisibility(wasBottomVisible);
    }
}
