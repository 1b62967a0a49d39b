/*
 * Binds the dialog_account_change_bind_cellphone layout, whose root is a DialogGrayFragment, to
 * four child views: the ShapeTextViews cancel and change_bind, and the TextViews change_bind_hint
 * and has_bound_account. Callers use either inflate overload or pass an inflated root to bind.
 * bind resolves the four IDs in declaration order and throws on the first one that is absent.
 * Because the root is cast to DialogGrayFragment, this binding fits only a root of that type.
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

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.gray.DialogGrayFragment;

/** A view binding for a layout. */
public final class DialogAccountChangeBindCellphoneBinding implements ViewBinding {
    /**
     * getRoot overrides ViewBinding.getRoot with this type, so DialogGrayFragment must be a View
     * subclass.
     */
    @NonNull
    private final DialogGrayFragment rootView;

    /**
     * The generic lookup result is assigned to a ShapeTextView through an implicit cast. If the
     * layout has a different view type under this ID, bind throws ClassCastException instead of
     * returning.
     */
    @NonNull
    public final ShapeTextView cancel;

    @NonNull
    public final ShapeTextView changeBind;

    @NonNull
    public final TextView changeBindHint;

    @NonNull
    public final TextView hasBoundAccount;

    private DialogAccountChangeBindCellphoneBinding(@NonNull DialogGrayFragment rootView,
                                                    @NonNull ShapeTextView cancel, @NonNull ShapeTextView changeBind,
                                                    @NonNull TextView changeBindHint, @NonNull TextView hasBoundAccount) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.changeBind = changeBind;
        this.changeBindHint = changeBindHint;
        this.hasBoundAccount = hasBoundAccount;
    }

    @Override
    @NonNull
    public DialogGrayFragment getRoot() {
        return rootView;
    }

    /** Inflate, and bind the layout. */
    @NonNull
    public static DialogAccountChangeBindCellphoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflate, and bind the layout with a parent. */
    @NonNull
    public static DialogAccountChangeBindCellphoneBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here, and attaching happens below so that bind
        // receives the inflated root.
        View root = inflater.inflate(R.layout.dialog_account_change_bind_cellphone, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated layout. */
    @NonNull
    public static DialogAccountChangeBindCellphoneBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that the throw after the block can name the one
        // that failed. For example, if cancel and change_bind are found but change_bind_hint is
        // not, the block exits with id equal to R.id.change_bind_hint, and has_bound_account is
        // never looked up.
        int id;
        missingId:
        {
            id = R.id.cancel;
            ShapeTextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.change_bind;
            ShapeTextView changeBind = ViewBindings.findChildViewById(rootView, id);
            if (changeBind == null) {
                break missingId;
            }

            id = R.id.change_bind_hint;
            TextView changeBindHint = ViewBindings.findChildViewById(rootView, id);
            if (changeBindHint == null) {
                break missingId;
            }

            id = R.id.has_bound_account;
            TextView hasBoundAccount = ViewBindings.findChildViewById(rootView, id);
            if (hasBoundAccount == null) {
                break missingId;
            }

            // ClassCastException is thrown here if the root is not a DialogGrayFragment.
            return new DialogAccountChangeBindCellphoneBinding((DialogGrayFragment) rootView, cancel,
                    changeBind, changeBindHint, hasBoundAccount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
