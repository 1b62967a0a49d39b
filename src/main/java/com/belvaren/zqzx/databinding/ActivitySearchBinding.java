/*
 * Binds the search screen's layout to typed fields. inflate builds the view tree from R.layout.K
 * and passes the root to bind. bind resolves each of the 14 child views by resource ID in field
 * order and builds the object through the private constructor. If a view is absent, bind stops at
 * that ID and throws a NullPointerException carrying its resource name, so a returned instance
 * never has a null field. getRoot exposes the ConstraintLayout that all fields belong to.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.belvaren.zqzx.R;

/**
 * Each field is final and set once from a single lookup pass, so the references stay tied to the
 * tree that bind was given.
 */
public final class ActivitySearchBinding implements ViewBinding {
    /**
     * Typed as ConstraintLayout because bind casts its argument to that type; this is separate
     * from the historyParent field, which is a different ConstraintLayout inside the tree.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView clean;

    @NonNull
    public final ImageView close;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TextView descHistoryTitle;

    @NonNull
    public final FlexboxLayout flexbox;

    @NonNull
    public final ConstraintLayout historyParent;

    @NonNull
    public final EditText input;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final AppBarLayout mAppBarLayout;

    @NonNull
    public final CoordinatorLayout mCoordinatorLayout;

    @NonNull
    public final TabLayout mTabLayout;

    @NonNull
    public final ViewPager2 mViewPager2;

    @NonNull
    public final LinearLayout searchContainer;

    @NonNull
    public final TextView tvSearch;

    /**
     * Private, so bind is the only way to obtain an instance, and it only calls this after every
     * view was found.
     */
    private ActivitySearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView clean,
            @NonNull ImageView close, @NonNull FrameLayout container, @NonNull TextView descHistoryTitle,
            @NonNull FlexboxLayout flexbox, @NonNull ConstraintLayout historyParent, @NonNull EditText input,
            @NonNull ImageView ivBack, @NonNull AppBarLayout mAppBarLayout,
            @NonNull CoordinatorLayout mCoordinatorLayout, @NonNull TabLayout mTabLayout,
            @NonNull ViewPager2 mViewPager2, @NonNull LinearLayout searchContainer, @NonNull TextView tvSearch) {
        this.rootView = rootView;
        this.clean = clean;
        this.close = close;
        this.container = container;
        this.descHistoryTitle = descHistoryTitle;
        this.flexbox = flexbox;
        this.historyParent = historyParent;
        this.input = input;
        this.ivBack = ivBack;
        this.mAppBarLayout = mAppBarLayout;
        this.mCoordinatorLayout = mCoordinatorLayout;
        this.mTabLayout = mTabLayout;
        this.mViewPager2 = mViewPager2;
        this.searchContainer = searchContainer;
        this.tvSearch = tvSearch;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and no attaching, leaving the caller to place the returned root.
     */
    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so that the inflated root, not the parent, is what bind
        // receives. When attachToParent is true, parent must be non-null for the addView call that
        // follows.
        View root = inflater.inflate(R.layout.K, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view tree carrying these IDs. The argument must be a ConstraintLayout, or the
     * cast before construction throws ClassCastException after all lookups have succeeded.
     */
    @NonNull
    public static ActivitySearchBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing one ends the lookup and is reported by its ID.
        int id;
        missingId: {
            // Lookups run in field order. For example, if the views for R.id.c2 and R.id.e2 exist
            // but R.id.Z2 is missing, id is R.id.Z2 when the block breaks, and the error names
            // that resource.
            id = R.id.c2;
            ImageView clean = ViewBindings.findChildViewById(rootView, id);
            if (clean == null) {
                break missingId;
            }

            id = R.id.e2;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.Z2;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.u3;
            TextView descHistoryTitle = ViewBindings.findChildViewById(rootView, id);
            if (descHistoryTitle == null) {
                break missingId;
            }

            id = R.id.f5;
            FlexboxLayout flexbox = ViewBindings.findChildViewById(rootView, id);
            if (flexbox == null) {
                break missingId;
            }

            id = R.id.q6;
            ConstraintLayout historyParent = ViewBindings.findChildViewById(rootView, id);
            if (historyParent == null) {
                break missingId;
            }

            id = R.id.n8;
            EditText input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            id = R.id.K8;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.oe;
            AppBarLayout mAppBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (mAppBarLayout == null) {
                break missingId;
            }

            id = R.id.qe;
            CoordinatorLayout mCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (mCoordinatorLayout == null) {
                break missingId;
            }

            id = R.id.ye;
            TabLayout mTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (mTabLayout == null) {
                break missingId;
            }

            id = R.id.ze;
            ViewPager2 mViewPager2 = ViewBindings.findChildViewById(rootView, id);
            if (mViewPager2 == null) {
                break missingId;
            }

            id = R.id.Fj;
            LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
            if (searchContainer == null) {
                break missingId;
            }

            id = R.id.Zp;
            TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
            if (tvSearch == null) {
                break missingId;
            }

            // Reached only when no lookup broke out of the block, which is what lets every field
            // be declared non-null.
            return new ActivitySearchBinding((ConstraintLayout) rootView, clean, close, container, descHistoryTitle,
                    flexbox, historyParent, input, ivBack, mAppBarLayout, mCoordinatorLayout, mTabLayout, mViewPager2,
                    searchContainer, tvSearch);
        }
        // Runs only after a break, with id still holding the failed lookup's ID, which is turned
        // into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
