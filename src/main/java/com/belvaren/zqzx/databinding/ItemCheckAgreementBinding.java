/*
 * Binds the R.layout.n5 layout, whose root is a FrameLayout, to typed fields for a checkbox and
 * three text views. The inflate overloads build the view tree and hand it to bind. bind casts the
 * root, finds four required children by ID in a fixed order, and throws naming the first one that
 * is missing. The root fills two fields, so rootView and agreementContainer refer to the same
 * view.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class ItemCheckAgreementBinding implements ViewBinding {

    /**
     * This is the same object as rootView; bind sets both from the root, so changes made through
     * either field affect one view.
     */
    @NonNull
    public final FrameLayout agreementContainer;

    @NonNull
    public final TextView and;

    @NonNull
    public final CheckBox checkboxAgreement;

    @NonNull
    public final TextView privacyPolicy;

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView usageAgreement;

    private ItemCheckAgreementBinding(@NonNull FrameLayout frameLayout, @NonNull FrameLayout frameLayout2, @NonNull TextView textView, @NonNull CheckBox checkBox, @NonNull TextView textView2, @NonNull TextView textView3) {
        this.rootView = frameLayout;
        this.agreementContainer = frameLayout2;
        this.and = textView;
        this.checkboxAgreement = checkBox;
        this.privacyPolicy = textView2;
        this.usageAgreement = textView3;
    }

    @NonNull
    public static ItemCheckAgreementBinding bind(@NonNull View view) {
        // The root is cast before any lookup, so a wrong root type fails with ClassCastException
        // even when every child exists.
        FrameLayout frameLayout = (FrameLayout) view;
        int i = R.id.G;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.z1;
            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, i);
            if (checkBox != null) {
                i = R.id.Ph;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView2 != null) {
                    i = R.id.sr;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView3 != null) {
                        // frameLayout is passed twice because the container field is the root
                        // itself, not a child found by ID.
                        return new ItemCheckAgreementBinding(frameLayout, frameLayout, textView, checkBox, textView2, textView3);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemCheckAgreementBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemCheckAgreementBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View viewInflate = layoutInflater.inflate(R.layout.n5, viewGroup, false);
        if (attachToParent) {
            // This runs only when attachToParent is true, which needs a non-null viewGroup or
            // addView throws NullPointerException.
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
