/*
 * Gives typed access to a layout with a ConstraintLayout root and one required ImageView,
 * nav_return, held in navReturn. Control runs from inflate to bind to the private constructor.
 * bind is the only place the view is checked and the only caller of the constructor, so every
 * instance has both fields set.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/** A view binding for a layout. */
public final class CustomPortOtherLoginMethodBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Non-null by construction, because bind calls the constructor only after findChildViewById
     * has returned this view.
     */
    @NonNull
    public final ImageView navReturn;

    private CustomPortOtherLoginMethodBinding(@NonNull ConstraintLayout rootView,
                                              @NonNull ImageView navReturn) {
        this.rootView = rootView;
        this.navReturn = navReturn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** Inflate, and bind the layout. */
    @NonNull
    public static CustomPortOtherLoginMethodBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflate, and bind the layout with a parent. */
    @NonNull
    public static CustomPortOtherLoginMethodBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root layout params from the parent but
        // leaves attaching to the explicit addView below.
        View root = inflater.inflate(R.layout.custom_port_other_login_method, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent makes this line throw NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated layout. */
    @NonNull
    public static CustomPortOtherLoginMethodBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.nav_return;
            ImageView navReturn = ViewBindings.findChildViewById(rootView, id);
            if (navReturn == null) {
                break missingId;
            }

            // A ClassCastException here means the root given to bind is not a ConstraintLayout.
            return new CustomPortOtherLoginMethodBinding((ConstraintLayout) rootView, navReturn);
        }
        // id is R.id.nav_return here, since that is the only lookup that can break out of the
        // block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
