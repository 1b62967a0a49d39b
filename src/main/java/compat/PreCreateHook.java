package compat;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * Hooks of an activity whose content is the ViewBinding {@link #getGenericClass()}, or the layout
 * {@link #getLayoutResId()} when no binding class can be inflated.
 */
public interface PreCreateHook<T extends ViewBinding> {

    @LayoutRes
    int getLayoutResId();

    Class<T> getGenericClass();

    /** Runs before super.onCreate, while the activity has no window content. */
    default void onPreCreate(@Nullable Bundle savedInstanceState) {
    }

    /** Runs at the end of onCreate, once the content view is set. */
    default void onAfterCreated(@Nullable Bundle savedInstanceState) {
    }
}
