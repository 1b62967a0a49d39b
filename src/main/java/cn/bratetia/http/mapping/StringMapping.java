/*
 * Maps a nullable String to a non-null one, with null becoming the empty string, and answers true
 * from acceptNull for every input.
 */
package cn.bratetia.http.mapping;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class StringMapping extends SimpleMapping<String> {

    @Override
    public boolean acceptNull(@Nullable String s) {
        return true;
    }

    @Override
    public @NonNull String mapping(@Nullable String s) {
        return s != null ? s : "";
    }
}
