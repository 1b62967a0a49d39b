package viewbinding;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * A fragment or dialog that inflates {@link #getLayoutResId()} and binds it to the ViewBinding
 * class {@link #getGenericClass()}; the two hooks run around super.onViewCreated.
 */
public interface ViewBindingOwner<T extends ViewBinding> {

    @LayoutRes
    int getLayoutResId();

    @NonNull
    Class<T> getGenericClass();

    /** Runs once the binding is set, before super.onViewCreated. */
    default void onViewBound(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    /** Runs after super.onViewCreated. */
    default void onViewReady(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }
}
