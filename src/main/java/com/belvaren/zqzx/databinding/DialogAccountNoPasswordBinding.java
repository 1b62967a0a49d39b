/*
 * Binds a layout whose root is a DialogGrayFragment to three TextViews: cancel, quick_login and
 * set_new_password. The inflate overloads inflate the layout and hand its root to bind. bind
 * checks the three IDs in that order and either builds the binding or throws a
 * NullPointerException naming the first missing ID.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.gray.DialogGrayFragment;

/** A view binding for a layout. */
public final class DialogAccountNoPasswordBinding implements ViewBinding {
    /**
     * Must be a View subclass for the covariant getRoot override below to compile.
     */
    @NonNull
    private final DialogGrayFragment rootView;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView quickLogin;

    @NonNull
    public final TextView setNewPassword;

    private DialogAccountNoPasswordBinding(@NonNull DialogGrayFragment rootView,
                                           @NonNull TextView cancel, @NonNull TextView quickLogin,
                                           @NonNull TextView setNewPassword) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.quickLogin = quickLogin;
        this.setNewPassword = setNewPassword;
    }

    @Override
    @NonNull
    public DialogGrayFragment getRoot() {
        return rootView;
    }

    /** Inflate, and bind the layout. */
    @NonNull
    public static DialogAccountNoPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to the three-argument overload with no parent, so the root's layout_
        // attributes are not applied as layout params.
        return inflate(inflater, null, false);
    }

    /** Inflate, and bind the layout with a parent. */
    @NonNull
    public static DialogAccountNoPasswordBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false so that root is the inflated layout and not the parent,
        // whatever attachToParent is.
        View root = inflater.inflate(R.layout.dialog_account_no_password, parent, false);
        if (attachToParent) {
            // A null parent together with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated layout. */
    @NonNull
    public static DialogAccountNoPasswordBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress. After a break, it identifies the first view that
        // findChildViewById could not find under rootView.
        int id;
        missingId:
        {
            id = R.id.cancel;
            TextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.quick_login;
            TextView quickLogin = ViewBindings.findChildViewById(rootView, id);
            if (quickLogin == null) {
                break missingId;
            }

            id = R.id.set_new_password;
            TextView setNewPassword = ViewBindings.findChildViewById(rootView, id);
            if (setNewPassword == null) {
                break missingId;
            }

            // Reached only when all three lookups succeeded, so every field passed in is non-null.
            return new DialogAccountNoPasswordBinding((DialogGrayFragment) rootView, cancel, quickLogin,
                    setNewPassword);
        }
        // getResourceName gives the full package:id/entry name, for example ending in
        // id/quick_login when that view is the first one missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
