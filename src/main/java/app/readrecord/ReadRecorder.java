/*
 * Keeps a process-wide record of read content ids in insertion order through a singleton, capped
 * at MAX_RECORDS by evicting the oldest entry.
 */
package app.readrecord;

import java.util.LinkedHashSet;
import java.util.Set;

public class ReadRecorder {

    public static final int MAX_RECORDS = 1500;
    public static final ReadRecorder INSTANCE = new ReadRecorder();
    public Set<String> readIds = new LinkedHashSet<>();

    public static boolean isRead(String contId) {
        return ReadRecorder.getInstance().hasRead(contId);
    }

    public static void markRead(String contId) {
        ReadRecorder.getInstance().recordRead(contId);
    }


    public static ReadRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the live set.
     */
    public final Set<String> getReadIds() {

        return this.readIds;
    }

    public final boolean hasRead(String contId) {

        Set<String> readIds = getReadIds();
        return readIds.contains(contId);
    }

    /**
     * A LinkedHashSet ignores a repeated add and keeps the id's first position, so reading again
     * does not renew it; adding a 1501st distinct id evicts the first one recorded.
     */
    public final void recordRead(String contId) {

        Set<String> readIds = getReadIds();
        readIds.add(contId);
        // The oldest record goes once there are more than MAX_RECORDS.
        if (readIds.size() > MAX_RECORDS) readIds.remove(readIds.iterator().next());

    }


}
