/*
 * Chooses a TextView text appearance by whether a content id has been read. The static helpers ask
 * ReadRecorder, and each applyXStyle method pairs a read style with an unread style. A singleton
 * instance also holds a readIds set for hasRead.
 */
package app.readrecord;

import android.widget.TextView;

import androidx.core.BetterTextViewCompat;

import com.belvaren.zqzx.R;

import java.util.Set;

public class ReadTextStyler {

    public static final int MAX_RECORDS = 1500;
    public static final ReadTextStyler INSTANCE = new ReadTextStyler();
    public Set<String> readIds;

    public static boolean isRead(String contId) {
        return ReadRecorder.isRead(contId);
    }

    public static void markRead(String contId) {
        ReadRecorder.markRead(contId);
    }

    public static ReadTextStyler getInstance() {
        return INSTANCE;
    }

    public final void recordRead(String contId) {}

    public final void clearRead(String contId){}


    public final Set<String> getReadIds() {

        return this.readIds;
    }

    /**
     * Reads the readIds field, not ReadRecorder, so its answer can differ from isRead.
     */
    public final boolean hasRead(String contId) {
        Set<String> readIds = getReadIds();
        return readIds.contains(contId);
    }

    /**
     * Read titles share style N with the list and detail variants, so read items look alike across
     * views; unread titles use J.
     */
    public static void applyTitleStyle(TextView tv, String contId) {

        boolean read = isRead(contId);
        int resId = read ? R.style.N : R.style.J;
        BetterTextViewCompat.setTextAppearance(tv, resId);
    }

    public static void applyListStyle(TextView tv, String contId) {

        boolean read = isRead(contId);
        int resId = read ? R.style.N : R.style.M;
        BetterTextViewCompat.setTextAppearance(tv, resId);
    }

    public static void applyBriefStyle(TextView tv, String contId) {

        boolean read = isRead(contId);
        int resId = read ? R.style.H : R.style.I;
        BetterTextViewCompat.setTextAppearance(tv, resId);
    }

    public static void applyDetailStyle(TextView tv, String contId) {

        boolean read = isRead(contId);
        int resId = read ? R.style.N : R.style.P;
        BetterTextViewCompat.setTextAppearance(tv, resId);
    }
}
