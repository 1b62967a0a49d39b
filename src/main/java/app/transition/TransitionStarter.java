/*
 * Starts a video transition from the sending screen. start captures the screen and draws the
 * current video frame into the copy. It lays that copy over the decor to freeze what the user
 * sees, then moves playback into a new off-screen player. Both objects are stored statically in
 * TransitionData for TransitionEnter to pick up. The video's screen position, size and thumb URL
 * go into the intent extras, and the target opens with no window animation. setVideoView must be
 * called before start; thumbUrl stays null if setThumb is never called.
 */
package app.transition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.device.DisplayUtils;
import app.fullscreen.FullscreenVideoHelper;

import com.bratetia.player.video.PPVideoView;

import sk.VideoUtils;

public class TransitionStarter {
    private final Activity activity;
    private PPVideoView videoView;
    private String thumbUrl;

    private TransitionStarter(Activity activity) {
        this.activity = activity;
    }

    public static TransitionStarter create(Activity from) {
        return new TransitionStarter(from);
    }

    private ImageView addImageOverlay(Context context, Bitmap screenshot) {
        ViewGroup parent = VideoUtils.getDecorView(context);
        ImageView image = new ImageView(context);
        image.setImageBitmap(screenshot);
        // Index -1 with match-parent size puts the overlay on top of the whole decor, covering the
        // live UI.
        parent.addView(image, -1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    /**
     * Position comes from getLocationOnScreen and size from the measured dimensions, passed to
     * TransitionData in x, y, width, height, thumb order.
     */
    private Bundle buildBundle(Context context, PPVideoView mainVideoView, String snapshotUrl) {
        int[] pos = new int[2];
        mainVideoView.getLocationOnScreen(pos);
        return new TransitionData(
                context,
                pos[0],
                pos[1],
                mainVideoView.getMeasuredWidth(),
                mainVideoView.getMeasuredHeight(),
                snapshotUrl
        ).toBundle();
    }

    public TransitionStarter setVideoView(PPVideoView videoView) {
        this.videoView = videoView;
        return this;
    }

    public void start(Intent intent) {
        // This must run before startActivity so TransitionData already holds the temp player and
        // image when the target screen reads them.
        prepareTransition(activity, videoView);
        intent.putExtras(buildBundle(activity, videoView, thumbUrl));
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Prepare by 1. add a image overlay from portrait video screenshot, 2. prepare a temp player.
     */
    private void prepareTransition(Context context, PPVideoView portraitVideoView) {
        Bitmap screenshot = captureScreenshot(VideoUtils.getDecorView(context), portraitVideoView);
        ImageView tempImage = addImageOverlay(context, screenshot);
        PPVideoView tempPlayer = new PPVideoView(context);
        // The temp player is not added to any parent here; it only keeps playback going while the
        // next screen starts.
        FullscreenVideoHelper.transferPlayback(portraitVideoView, tempPlayer);

        TransitionData.setTempPlayer(tempPlayer);
        TransitionData.setTempImage(tempImage);
    }

    /**
     * Capture video portion from video view to merge with screenshot.
     */
    private Bitmap captureScreenshot(View decorView, PPVideoView portraitVideoView) {
        // The bitmap falls back to the screen size when the decor has not been laid out and
        // reports 0. ARGB_4444 uses 2 bytes per pixel.
        Bitmap screenshot = Bitmap.createBitmap(
                decorView.getWidth() > 0 ? decorView.getWidth() : DisplayUtils.getScreenWidth(activity),
                decorView.getHeight() > 0 ? decorView.getHeight() : DisplayUtils.getScreenHeight(activity),
                Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(screenshot);
        // The canvas starts transparent, so the background, or white when there is none, fills any
        // areas the decor drawing leaves transparent.
        Drawable bgDrawable = decorView.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        decorView.draw(c);

        // The current frame is drawn in as a separate step, and a null frame skips it.
        Bitmap bitmapOfVideo = portraitVideoView.getBitmap();
        if (bitmapOfVideo != null) {
            final int[] loc = new int[2];
            portraitVideoView.getLocationOnScreen(loc);
            Paint paint = new Paint();
            // SRC_OVER paints the frame on top of what is already drawn, so it covers the
            // screenshot in the video area.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            // These gaps center the frame in the view. For example, a 1080x608 view with a
            // 1080x540 frame gives a left gap of 0 and a top gap of 34. Screen coordinates line up
            // with the bitmap when the decor starts at the screen origin.
            float leftGap = ((float) portraitVideoView.getWidth() - (float) bitmapOfVideo.getWidth()) / 2f;
            float topGap = ((float) portraitVideoView.getHeight() - (float) bitmapOfVideo.getHeight()) / 2f;
            c.drawBitmap(bitmapOfVideo, loc[0] + leftGap, loc[1] + topGap, paint);
        }
        c.save();
        c.restore();

        return screenshot;
    }

    public TransitionStarter setThumb(String thumb) {
        this.thumbUrl = thumb;
        return this;
    }
}
