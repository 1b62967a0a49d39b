/*
 * Wraps a layout rooted in a FrameLayout that must contain an ImageView with ID nav_return, and
 * exposes it as navReturn. Both inflate overloads inflate the layout and then delegate to bind,
 * which is also the entry point for a root inflated elsewhere. bind throws instead of returning a
 * binding with a missing view.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/** A view binding for a layout. */
public final class CustomPortOtherBindBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot, which narrows the ViewBinding return type to
     * FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView navReturn;

    private CustomPortOtherBindBinding(@NonNull FrameLayout rootView,
                                       @NonNull ImageView navReturn) {
        this.rootView = rootView;
        this.navReturn = navReturn;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /** Inflate, and bind the layout. */
    @NonNull
    public static CustomPortOtherBindBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflate, and bind the layout with a parent. */
    @NonNull
    public static CustomPortOtherBindBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching, so inflate returns the layout root rather
        // than the parent. The explicit addView below does the attaching.
        View root = inflater.inflate(R.layout.custom_port_other_bind, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated layout. */
    @NonNull
    public static CustomPortOtherBindBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.nav_return;
            // findChildViewById searches below rootView but not rootView itself, so the root
            // element cannot be the view that supplies nav_return.
            ImageView navReturn = ViewBindings.findChildViewById(rootView, id);
            if (navReturn == null) {
                break missingId;
            }

            return new CustomPortOtherBindBinding((FrameLayout) rootView, navReturn);
        }
        // This line is only reached through the break above, so id is R.id.nav_return.
        // getResourceName turns it into a package:id/nav_return style name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
