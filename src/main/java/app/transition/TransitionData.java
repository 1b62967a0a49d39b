/*
 * Carries the source video's on-screen position, size and thumbnail URL between activities as
 * Bundle extras. It also holds static references to the overlay image and temporary player that
 * the starting side leaves for the entering side. TransitionStarter writes both kinds of data,
 * TransitionEnter reads them, and clearTemp releases them.
 */
package app.transition;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratetia.player.video.PPVideoView;

import java.lang.ref.WeakReference;

public class TransitionData {
    /**
     * Every key is this prefix plus one suffix, so toBundle and the Bundle constructor must pair
     * each value with the same suffix.
     */
    private final static String KEY_PREFIX = "com.belvaren.zqzx";

    private static final String SUFFIX_LEFT = ".left";
    private static final String SUFFIX_TOP = ".top";
    private static final String SUFFIX_WIDTH = ".width";
    private static final String SUFFIX_HEIGHT = ".height";
    private static final String SUFFIX_THUMB = ".thumb";

    /**
     * Static so the state survives the activity switch; the image is held weakly, and the player
     * strongly until clearTemp runs.
     */
    private static WeakReference<ImageView> tempImage;
    private static PPVideoView tempPlayer;
    private final int left, top, width, height;
    private final String thumb;

    public TransitionData(Context context, int left, int top, int width, int height, String thumb) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.thumb = thumb;
    }

    public static ImageView getTempImage() {
        return tempImage.get();
    }

    public static PPVideoView getTempPlayer() {
        return tempPlayer;
    }

    public static void clearTemp() {
        // Takes the overlay out of the window before the references are dropped, so the image does
        // not stay on screen.
        if (tempImage != null && tempImage.get() != null) {
            ((ViewGroup) tempImage.get().getParent()).removeView(tempImage.get());
        }
        tempImage = null;
        tempPlayer = null;
    }

    public static void setTempImage(ImageView tempImage) {
        TransitionData.tempImage = new WeakReference<>(tempImage);
    }

    public static void setTempPlayer(PPVideoView tempPlayer) {
        TransitionData.tempPlayer = tempPlayer;
    }

    public Bundle toBundle() {
        Bundle result = new Bundle();
        result.putInt(KEY_PREFIX + SUFFIX_LEFT, left);
        result.putInt(KEY_PREFIX + SUFFIX_TOP, top);
        result.putInt(KEY_PREFIX + SUFFIX_WIDTH, width);
        result.putInt(KEY_PREFIX + SUFFIX_HEIGHT, height);
        result.putString(KEY_PREFIX + SUFFIX_THUMB, thumb);
        return result;
    }

    public int getHeight() {
        return height;
    }

    public int getLeft() {
        return left;
    }

    public String getThumb() {
        return thumb;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public boolean isInvalid() {
        // Example: extras without the left key give left = -1 and make the data invalid. It is
        // also invalid when the temporary player or image is no longer held.
        return left == -1 || top == -1 || width == -1 || height == -1 || tempPlayer == null || tempImage == null || tempImage.get() == null;
    }

    public TransitionData(Context context, Bundle bundle) {
        this.top = bundle.getInt(KEY_PREFIX + SUFFIX_TOP, -1);
        this.left = bundle.getInt(KEY_PREFIX + SUFFIX_LEFT, -1);
        this.width = bundle.getInt(KEY_PREFIX + SUFFIX_WIDTH, -1);
        this.height = bundle.getInt(KEY_PREFIX + SUFFIX_HEIGHT, -1);
        this.thumb = bundle.getString(KEY_PREFIX + SUFFIX_THUMB, "");
    }
}
