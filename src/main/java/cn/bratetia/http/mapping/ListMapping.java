/*
 * Turns a possibly null ArrayList into a non-null one: a null input gives a new empty list, and
 * any other list is returned as is.
 */
package cn.bratetia.http.mapping;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public final class ListMapping<E> extends SimpleMapping<ArrayList<E>> {

    @Override
    public @NonNull ArrayList<E> mapping(@Nullable ArrayList<E> list) {
        return list != null ? list : new ArrayList<>(0);
    }
}
