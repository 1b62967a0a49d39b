/*
 * Returns the given set cast to Set<E>, or a new empty HashSet when it is null. The unchecked cast
 * returns the same set object instead of a copy.
 */
package cn.bratetia.http.mapping;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

public final class SetMapping<E> extends SimpleMapping<Set<? extends E>> {

    @Override
    public @NonNull Set<E> mapping(@Nullable Set<? extends E> set) {
        //noinspection unchecked
        return set != null ? (Set<E>) set : new HashSet<>(0);
    }
}
