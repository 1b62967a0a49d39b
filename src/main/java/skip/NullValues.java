package skip;

import om.v0_2;

public final class NullValues {
    @androidx.annotation.Nullable
    @v0_2
    public static final Object toNull(@androidx.annotation.Nullable Object value) {
        return null;
    }
}
