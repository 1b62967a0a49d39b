package cn.bratetia.http.mapping;

import annotations.NonNull2;
import annotations.Nullable2;

import java.util.HashSet;
import java.util.Set;

public final class SetMapping<E> extends SimpleMapping<Set<? extends E>> {

    @Override
    public @NonNull2 Set<E> mapping(@Nullable2 Set<? extends E> set) {
        //noinspection unchecked
        return set != null ? (Set<E>) set : new HashSet<>(0);
    }
}
