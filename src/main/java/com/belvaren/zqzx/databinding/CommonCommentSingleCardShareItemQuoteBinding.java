/*
 * Binds a layout whose root is a RelativeLayout to its two TextViews, user_comment and user_name.
 * Both inflate overloads end in bind, and bind can also be called directly on a root inflated
 * elsewhere. bind looks the children up in a fixed order and throws at the first one that is
 * absent, so a binding is only ever built with every field non-null.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/** A view binding for a layout. */
public final class CommonCommentSingleCardShareItemQuoteBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView userComment;

    @NonNull
    public final TextView userName;

    private CommonCommentSingleCardShareItemQuoteBinding(@NonNull RelativeLayout rootView,
                                                         @NonNull TextView userComment, @NonNull TextView userName) {
        this.rootView = rootView;
        this.userComment = userComment;
        this.userName = userName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /** Inflate, and bind the layout. */
    @NonNull
    public static CommonCommentSingleCardShareItemQuoteBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With a null parent, any layout_ attributes on the root element are not turned into
        // layout params, and nothing is attached.
        return inflate(inflater, null, false);
    }

    /** Inflate, and bind the layout with a parent. */
    @NonNull
    public static CommonCommentSingleCardShareItemQuoteBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root.
        // attachToRoot stays false so that the returned view is the layout's own root, which is
        // what bind expects.
        View root = inflater.inflate(R.layout.common_comment_single_card_share_item_quote, parent, false);
        if (attachToParent) {
            // If attachToParent is true, parent must be non-null; otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated layout. */
    @NonNull
    public static CommonCommentSingleCardShareItemQuoteBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block while id still holds the ID just tried. For
        // example, if user_comment is found but user_name is not, id is R.id.user_name when the
        // throw below runs.
        missingId:
        {
            id = R.id.user_comment;
            TextView userComment = ViewBindings.findChildViewById(rootView, id);
            if (userComment == null) {
                break missingId;
            }

            id = R.id.user_name;
            TextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            // This cast throws ClassCastException if rootView is not a RelativeLayout, for example
            // when bind is given the root of another layout.
            return new CommonCommentSingleCardShareItemQuoteBinding((RelativeLayout) rootView,
                    userComment, userName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
