/*
 * Binds a LinearLayout-rooted header layout to a nested LinearLayout, ll_address, and a TextView,
 * tv_title. Both inflate overloads inflate the layout and delegate to bind. bind looks up
 * ll_address and then tv_title and throws on the first one missing, so a built binding holds both
 * views.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/** A view binding for a layout. */
public final class DialogAddressPickerHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This is a child LinearLayout found by ID below the root, not the root itself, which
     * findChildViewById never returns.
     */
    @NonNull
    public final LinearLayout llAddress;

    @NonNull
    public final TextView tvTitle;

    private DialogAddressPickerHeaderBinding(@NonNull LinearLayout rootView,
                                             @NonNull LinearLayout llAddress, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.llAddress = llAddress;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Inflate, and bind the layout. */
    @NonNull
    public static DialogAddressPickerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached and gets no container-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    /** Inflate, and bind the layout with a parent. */
    @NonNull
    public static DialogAddressPickerHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent but not attaching keeps the layout root as the return value while still
        // giving it layout params from parent.
        View root = inflater.inflate(R.layout.dialog_address_picker_header, parent, false);
        if (attachToParent) {
            // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated layout. */
    @NonNull
    public static DialogAddressPickerHeaderBinding bind(@NonNull View rootView) {
        // After a break, this holds the first ID whose view was not found. For example, it is
        // R.id.ll_address if that lookup fails, in which case tv_title is never searched.
        int id;
        missingId:
        {
            id = R.id.ll_address;
            LinearLayout llAddress = ViewBindings.findChildViewById(rootView, id);
            if (llAddress == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if bind was given a root that is not a
            // LinearLayout.
            return new DialogAddressPickerHeaderBinding((LinearLayout) rootView, llAddress, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
