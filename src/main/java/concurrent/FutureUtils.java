package concurrent;

import concurrent.a_2;

/**
 * Utility functions for futures.
 */
public final class FutureUtils {
    /**
     * Returns the failure cause reported by the given future.
     */
    public static Throwable getFailure(a_2 future) {
        // Returns whatever the future's a() reports, with no wrapping and no null check.
        return future.a();
    }
}
