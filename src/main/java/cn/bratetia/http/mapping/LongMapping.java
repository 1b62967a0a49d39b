/*
 * Maps a nullable Long to a non-null one, with null becoming 0L, and answers true from acceptNull
 * for every input.
 */
package cn.bratetia.http.mapping;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LongMapping extends SimpleMapping<Long> {

    @Override
    public boolean acceptNull(@Nullable Long t) {
        return true;
    }

    @Override
    public @NonNull Long mapping(@Nullable Long aLong) {
        return aLong != null ? aLong : 0L;
    }
}
