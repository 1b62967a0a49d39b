package cn.bratetia.http.mapping;

import annotations.NonNull2;
import annotations.Nullable2;

import java.util.ArrayList;

public final class ListMapping<E> extends SimpleMapping<ArrayList<E>> {

    @Override
    public @NonNull2 ArrayList<E> mapping(@Nullable2 ArrayList<E> list) {
        // A null list becomes a new empty list, so the result is never null.
        return list != null ? list : new ArrayList<>(0);
    }
}
