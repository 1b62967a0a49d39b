/*
 * Binds the dialog_account_no_registered layout, rooted in a DialogGrayFragment, to its cancel and
 * quick_register TextViews. Either inflate overload inflates the layout and passes the root to
 * bind. bind checks cancel first and then quick_register, and throws on the first one it cannot
 * find. Instances come only from bind, so both fields are always set.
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
public final class DialogAccountNoRegisteredBinding implements ViewBinding {
    /**
     * Returned by getRoot, whose override narrows the ViewBinding return type to
     * DialogGrayFragment.
     */
    @NonNull
    private final DialogGrayFragment rootView;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView quickRegister;

    private DialogAccountNoRegisteredBinding(@NonNull DialogGrayFragment rootView,
                                             @NonNull TextView cancel, @NonNull TextView quickRegister) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.quickRegister = quickRegister;
    }

    @Override
    @NonNull
    public DialogGrayFragment getRoot() {
        return rootView;
    }

    /** Inflate, and bind the layout. */
    @NonNull
    public static DialogAccountNoRegisteredBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflate, and bind the layout with a parent. */
    @NonNull
    public static DialogAccountNoRegisteredBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the root pick up the parent's layout
        // params. It also keeps the return value as the layout root needed by bind.
        View root = inflater.inflate(R.layout.dialog_account_no_registered, parent, false);
        if (attachToParent) {
            // parent must not be null on this path.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated layout. */
    @NonNull
    public static DialogAccountNoRegisteredBinding bind(@NonNull View rootView) {
        // Tracks the ID being resolved. If cancel is missing, the block exits with id equal to
        // R.id.cancel and quick_register is not searched.
        int id;
        missingId:
        {
            id = R.id.cancel;
            TextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.quick_register;
            TextView quickRegister = ViewBindings.findChildViewById(rootView, id);
            if (quickRegister == null) {
                break missingId;
            }

            // The cast requires the bound root to be a DialogGrayFragment; any other root type
            // throws ClassCastException.
            return new DialogAccountNoRegisteredBinding((DialogGrayFragment) rootView, cancel,
                    quickRegister);
        }
        // Builds the exception text from the resource name of the ID that failed, so the message
        // identifies the missing view by name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
