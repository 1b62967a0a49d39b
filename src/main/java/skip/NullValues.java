package skip;

import om.v0_2;

public final class NullValues {
    @hs.l
    @v0_2
    public static final Object toNull(@hs.l Object value) {
        return null;
    }
}
