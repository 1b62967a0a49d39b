package draft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unsent comment text, kept for the running process and keyed by the commented content's id. The
 * comment input saves and restores it; a detail page drops its entry when it closes.
 */
public final class DraftStore {

    private static final Map<Long, String> DRAFTS = new ConcurrentHashMap<>();

    private DraftStore() {
    }

    public static Map<Long, String> getDrafts() {
        return DRAFTS;
    }
}
