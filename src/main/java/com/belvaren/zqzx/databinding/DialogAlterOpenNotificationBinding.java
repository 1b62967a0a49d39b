/*
 * Binds the dialog_alter_open_notification layout, rooted in a DialogGrayFragment, to two
 * TextViews, cancel and ok, and a plain View, view_line. Callers use an inflate overload, which
 * inflates and then calls bind, or call bind on an existing root. bind checks the IDs in the order
 * cancel, ok, view_line, and throws a NullPointerException naming the first missing one instead of
 * returning a partly filled binding.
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
public final class DialogAlterOpenNotificationBinding implements ViewBinding {
    @NonNull
    private final DialogGrayFragment rootView;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView ok;

    /**
     * Typed as a plain View, so any view class under view_line satisfies the lookup.
     */
    @NonNull
    public final View viewLine;

    private DialogAlterOpenNotificationBinding(@NonNull DialogGrayFragment rootView,
                                               @NonNull TextView cancel, @NonNull TextView ok, @NonNull View viewLine) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.ok = ok;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public DialogGrayFragment getRoot() {
        return rootView;
    }

    /** Inflate, and bind the layout. */
    @NonNull
    public static DialogAlterOpenNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so no layout params are derived from a container and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    /** Inflate, and bind the layout with a parent. */
    @NonNull
    public static DialogAlterOpenNotificationBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root, and attaching is
        // handled by the explicit addView below.
        View root = inflater.inflate(R.layout.dialog_alter_open_notification, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated layout. */
    @NonNull
    public static DialogAlterOpenNotificationBinding bind(@NonNull View rootView) {
        // Holds the ID of the current lookup. After a break, it names the first missing view; for
        // example, if cancel is found but ok is not, it is R.id.ok and view_line is not searched.
        int id;
        missingId:
        {
            id = R.id.cancel;
            TextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.ok;
            TextView ok = ViewBindings.findChildViewById(rootView, id);
            if (ok == null) {
                break missingId;
            }

            id = R.id.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            // The DialogGrayFragment cast throws ClassCastException if the root is of another
            // type.
            return new DialogAlterOpenNotificationBinding((DialogGrayFragment) rootView, cancel, ok,
                    viewLine);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
