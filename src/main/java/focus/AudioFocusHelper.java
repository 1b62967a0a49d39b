/*
 * One shared instance asks the system AudioManager for music-stream focus and is itself the
 * callback the system calls on focus changes. requestFocus makes its caller the current listener;
 * abandonFocus clears that listener only when the same object abandons, and it always gives the
 * system focus back. onAudioFocusChange turns each system code into one of two listener calls.
 */
package focus;

import android.content.Context;
import android.media.AudioManager;

/**
 * Requests and abandons the audio focus for the player, and hands focus changes to the listener
 * that asked last.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    public interface FocusChangeListener {

        void onFocusChangeTransient(boolean focus);

        void onFocusLoss(boolean isTransient);
    }

    /**
     * Requests and abandons always pass this same object, and the AudioManager matches an abandon
     * to its request by listener.
     */
    private static final AudioFocusHelper INSTANCE = new AudioFocusHelper();

    private FocusChangeListener listener;

    public static AudioFocusHelper getInstance() {
        return INSTANCE;
    }

    public void requestFocus(Context context, FocusChangeListener listener) {
        this.listener = listener;
        // The application context is used, so the service lookup does not depend on the caller's
        // activity.
        AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void abandonFocus(Context context, FocusChangeListener listener) {
        // An identity check, so an earlier listener that abandons late cannot clear a newer one
        // that took focus over.
        if (this.listener == listener) {
            this.listener = null;
        }
        AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // The field is read once, so the null check and the call see the same listener.
        FocusChangeListener current = listener;
        if (current == null) {
            return;
        }
        switch (focusChange) {
            // For example, GAIN gives onFocusChangeTransient(true), CAN_DUCK gives (false),
            // LOSS_TRANSIENT gives onFocusLoss(true) and LOSS gives onFocusLoss(false); other
            // codes are ignored.
            case AudioManager.AUDIOFOCUS_GAIN:
                current.onFocusChangeTransient(true);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                current.onFocusChangeTransient(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                current.onFocusLoss(true);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                current.onFocusLoss(false);
                break;
            default:
                break;
        }
    }
}
