/*
 * Binds the dialog_alter_live_start layout, rooted in a DialogGrayFragment, to five child views:
 * the TextViews alter_mobile_net, cancel and ok, the ImageView close, and the Space
 * live_start_diver. Each inflate overload inflates the layout and passes its root to bind. bind
 * resolves the five IDs in the order listed in its body, stopping and throwing at the first absent
 * one. The private constructor is reached only after every lookup has succeeded.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.gray.DialogGrayFragment;

/** A view binding for a layout. */
public final class DialogAlterLiveStartBinding implements ViewBinding {
    /**
     * The covariant getRoot override requires DialogGrayFragment to extend View.
     */
    @NonNull
    private final DialogGrayFragment rootView;

    @NonNull
    public final TextView alterMobileNet;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final ImageView close;

    /**
     * The layout element with this ID must be an androidx.legacy Space. Any other type causes a
     * ClassCastException at the assignment in bind.
     */
    @NonNull
    public final Space liveStartDiver;

    @NonNull
    public final TextView ok;

    private DialogAlterLiveStartBinding(@NonNull DialogGrayFragment rootView,
                                        @NonNull TextView alterMobileNet, @NonNull TextView cancel, @NonNull ImageView close,
                                        @NonNull Space liveStartDiver, @NonNull TextView ok) {
        this.rootView = rootView;
        this.alterMobileNet = alterMobileNet;
        this.cancel = cancel;
        this.close = close;
        this.liveStartDiver = liveStartDiver;
        this.ok = ok;
    }

    @Override
    @NonNull
    public DialogGrayFragment getRoot() {
        return rootView;
    }

    /** Inflate, and bind the layout. */
    @NonNull
    public static DialogAlterLiveStartBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    /** Inflate, and bind the layout with a parent. */
    @NonNull
    public static DialogAlterLiveStartBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so root is the inflated DialogGrayFragment and not the
        // parent, which bind relies on.
        View root = inflater.inflate(R.layout.dialog_alter_live_start, parent, false);
        if (attachToParent) {
            // Only valid with a non-null parent; null here throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated layout. */
    @NonNull
    public static DialogAlterLiveStartBinding bind(@NonNull View rootView) {
        // Reassigned before each of the five lookups. If, say, the first three succeed and
        // live_start_diver is missing, id is R.id.live_start_diver at the throw and ok is never
        // looked up.
        int id;
        missingId:
        {
            id = R.id.alter_mobile_net;
            TextView alterMobileNet = ViewBindings.findChildViewById(rootView, id);
            if (alterMobileNet == null) {
                break missingId;
            }

            id = R.id.cancel;
            TextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.live_start_diver;
            Space liveStartDiver = ViewBindings.findChildViewById(rootView, id);
            if (liveStartDiver == null) {
                break missingId;
            }

            id = R.id.ok;
            TextView ok = ViewBindings.findChildViewById(rootView, id);
            if (ok == null) {
                break missingId;
            }

            // Casts the root to DialogGrayFragment, which throws ClassCastException for any other
            // root type.
            return new DialogAlterLiveStartBinding((DialogGrayFragment) rootView, alterMobileNet, cancel,
                    close, liveStartDiver, ok);
        }
        // Converts the failing ID to its resource name, in package:id/entry form, for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
