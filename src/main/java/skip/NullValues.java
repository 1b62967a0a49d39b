/*
 * Single helper that ignores its argument and always returns null.
 */
package skip;

import kotlin.PublishedApi;

public final class NullValues {
    @androidx.annotation.Nullable
    @PublishedApi
    public static final Object toNull(@androidx.annotation.Nullable Object value) {
        return null;
    }
}
