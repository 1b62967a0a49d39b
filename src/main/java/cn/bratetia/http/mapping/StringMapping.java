package cn.bratetia.http.mapping;

import annotations.NonNull2;
import annotations.Nullable2;

public final class StringMapping extends SimpleMapping<String> {

    @Override
    public boolean acceptNull(@Nullable2 String s) {
        return true;
    }

    @Override
    public @NonNull2 String mapping(@Nullable2 String s) {
        // Null becomes the empty string, so absent and empty text look alike.
        return s != null ? s : "";
    }
}
