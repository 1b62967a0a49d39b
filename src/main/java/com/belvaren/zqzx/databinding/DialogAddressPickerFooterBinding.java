/*
 * Binds a LinearLayout-rooted footer layout to two TextViews, dialog_modal_cancel and
 * dialog_modal_ok. Inflation goes through either inflate overload into bind, and bind can also be
 * used on a root inflated elsewhere. bind resolves the cancel view before the ok view and throws a
 * NullPointerException naming the first one that is absent.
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
public final class DialogAddressPickerFooterBinding implements ViewBinding {
    /**
     * Private because the root is only meant to be read through getRoot, which returns it as a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView dialogModalCancel;

    @NonNull
    public final TextView dialogModalOk;

    private DialogAddressPickerFooterBinding(@NonNull LinearLayout rootView,
                                             @NonNull TextView dialogModalCancel, @NonNull TextView dialogModalOk) {
        this.rootView = rootView;
        this.dialogModalCancel = dialogModalCancel;
        this.dialogModalOk = dialogModalOk;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Inflate, and bind the layout. */
    @NonNull
    public static DialogAddressPickerFooterBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is inflated without layout params from a container and
        // is not attached.
        return inflate(inflater, null, false);
    }

    /** Inflate, and bind the layout with a parent. */
    @NonNull
    public static DialogAddressPickerFooterBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the result is this layout's LinearLayout root. Attaching,
        // if requested, is done below.
        View root = inflater.inflate(R.layout.dialog_address_picker_footer, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated layout. */
    @NonNull
    public static DialogAddressPickerFooterBinding bind(@NonNull View rootView) {
        // Set to each ID just before its lookup so the failure path can report it. For example,
        // with dialog_modal_cancel present and dialog_modal_ok missing, id ends as
        // R.id.dialog_modal_ok.
        int id;
        missingId:
        {
            id = R.id.dialog_modal_cancel;
            TextView dialogModalCancel = ViewBindings.findChildViewById(rootView, id);
            if (dialogModalCancel == null) {
                break missingId;
            }

            id = R.id.dialog_modal_ok;
            TextView dialogModalOk = ViewBindings.findChildViewById(rootView, id);
            if (dialogModalOk == null) {
                break missingId;
            }

            // ClassCastException if rootView is not a LinearLayout.
            return new DialogAddressPickerFooterBinding((LinearLayout) rootView, dialogModalCancel,
                    dialogModalOk);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
