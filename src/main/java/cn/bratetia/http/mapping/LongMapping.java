package cn.bratetia.http.mapping;

import annotations.NonNull2;
import annotations.Nullable2;

public final class LongMapping extends SimpleMapping<Long> {

    @Override
    public boolean acceptNull(@Nullable2 Long t) {
        return true;
    }

    @Override
    public @NonNull2 Long mapping(@Nullable2 Long aLong) {
        // Null becomes 0L, so a missing value and a real zero look alike.
        return aLong != null ? aLong : 0L;
    }
}
