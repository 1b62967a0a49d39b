/*
 * Binds the publish-live screen's layout to typed fields. inflate builds the view tree from
 * R.layout.J and hands its root to bind. bind looks up each of the 32 child views by resource ID
 * and passes them to the private constructor. If any view is missing, bind throws a
 * NullPointerException naming that resource rather than returning a partial object, so every
 * public field of a returned instance is non-null. The top-bar entry is held as a nested binding
 * built from the view found for it, and all fields point into the tree that getRoot returns.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.lib.video.view.VideoPreviewView;
import com.belvaren.zqzx.ui.mine.leaknews.widget.ScrollEditText;
import com.belvaren.zqzx.widget.CustomImageView;

/**
 * Holds final references to views inside one inflated tree. Instances come only from bind, because
 * the constructor is private, so each object reflects a single lookup pass over a single root
 * view.
 */
public final class ActivityPublishLiveBinding implements ViewBinding {
    /**
     * The root of the inflated layout, typed as FrameLayout because bind casts the view it
     * receives to that type; getRoot exposes it for the ViewBinding contract.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ScrollEditText edAuthor;

    @NonNull
    public final ScrollEditText edEditor;

    @NonNull
    public final ScrollEditText edIntro;

    @NonNull
    public final ScrollEditText edTitle;

    @NonNull
    public final FrameLayout flLiveEndTime;

    @NonNull
    public final FrameLayout flLiveStartTime;

    @NonNull
    public final FrameLayout flSubmit;

    @NonNull
    public final VideoPreviewView leakPreview;

    @NonNull
    public final CustomImageView llCover;

    /**
     * Holds a binding object rather than a view: bind finds the included top-bar view first and
     * then wraps it with LayoutTopBarBinding.bind, so callers reach its children through this
     * nested binding.
     */
    @NonNull
    public final LayoutTopBarBinding llTopBar;

    @NonNull
    public final CustomImageView llUploadPreview;

    @NonNull
    public final RadioButton rbImage;

    @NonNull
    public final RadioButton rbLiveTypeH;

    @NonNull
    public final RadioButton rbLiveTypeV;

    @NonNull
    public final RadioButton rbVideo;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RadioGroup rgLiveType;

    @NonNull
    public final RadioGroup rgType;

    /**
     * Typed as a plain View, so bind accepts a view of any class with this ID; only its presence
     * is checked.
     */
    @NonNull
    public final View status;

    @NonNull
    public final TextView tvAuthor;

    @NonNull
    public final TextView tvCover;

    @NonNull
    public final TextView tvEditor;

    @NonNull
    public final TextView tvLiveDianpian;

    @NonNull
    public final TextView tvLiveEndTime;

    @NonNull
    public final TextView tvLiveEndTimeValue;

    @NonNull
    public final TextView tvLiveIntro;

    @NonNull
    public final TextView tvLiveStartTime;

    @NonNull
    public final TextView tvLiveStartTimeValue;

    @NonNull
    public final TextView tvLiveType;

    @NonNull
    public final TextView tvSubmit;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvUploadPreview;

    /**
     * Stores the views exactly as bind found them, with no further checks. Callers outside this
     * class cannot pass in other views because the constructor is private.
     */
    private ActivityPublishLiveBinding(@NonNull FrameLayout rootView, @NonNull ScrollEditText edAuthor,
            @NonNull ScrollEditText edEditor, @NonNull ScrollEditText edIntro, @NonNull ScrollEditText edTitle,
            @NonNull FrameLayout flLiveEndTime, @NonNull FrameLayout flLiveStartTime, @NonNull FrameLayout flSubmit,
            @NonNull VideoPreviewView leakPreview, @NonNull CustomImageView llCover,
            @NonNull LayoutTopBarBinding llTopBar, @NonNull CustomImageView llUploadPreview,
            @NonNull RadioButton rbImage, @NonNull RadioButton rbLiveTypeH, @NonNull RadioButton rbLiveTypeV,
            @NonNull RadioButton rbVideo, @NonNull RecyclerView recyclerView, @NonNull RadioGroup rgLiveType,
            @NonNull RadioGroup rgType, @NonNull View status, @NonNull TextView tvAuthor, @NonNull TextView tvCover,
            @NonNull TextView tvEditor, @NonNull TextView tvLiveDianpian, @NonNull TextView tvLiveEndTime,
            @NonNull TextView tvLiveEndTimeValue, @NonNull TextView tvLiveIntro, @NonNull TextView tvLiveStartTime,
            @NonNull TextView tvLiveStartTimeValue, @NonNull TextView tvLiveType, @NonNull TextView tvSubmit,
            @NonNull TextView tvTitle, @NonNull TextView tvUploadPreview) {
        this.rootView = rootView;
        this.edAuthor = edAuthor;
        this.edEditor = edEditor;
        this.edIntro = edIntro;
        this.edTitle = edTitle;
        this.flLiveEndTime = flLiveEndTime;
        this.flLiveStartTime = flLiveStartTime;
        this.flSubmit = flSubmit;
        this.leakPreview = leakPreview;
        this.llCover = llCover;
        this.llTopBar = llTopBar;
        this.llUploadPreview = llUploadPreview;
        this.rbImage = rbImage;
        this.rbLiveTypeH = rbLiveTypeH;
        this.rbLiveTypeV = rbLiveTypeV;
        this.rbVideo = rbVideo;
        this.recyclerView = recyclerView;
        this.rgLiveType = rgLiveType;
        this.rgType = rgType;
        this.status = status;
        this.tvAuthor = tvAuthor;
        this.tvCover = tvCover;
        this.tvEditor = tvEditor;
        this.tvLiveDianpian = tvLiveDianpian;
        this.tvLiveEndTime = tvLiveEndTime;
        this.tvLiveEndTimeValue = tvLiveEndTimeValue;
        this.tvLiveIntro = tvLiveIntro;
        this.tvLiveStartTime = tvLiveStartTime;
        this.tvLiveStartTimeValue = tvLiveStartTimeValue;
        this.tvLiveType = tvLiveType;
        this.tvSubmit = tvSubmit;
        this.tvTitle = tvTitle;
        this.tvUploadPreview = tvUploadPreview;
    }

    /**
     * Returns the same FrameLayout on every call; it is the view to install as the screen's
     * content so that the fields refer to visible views.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent and no attaching, so the returned root is not placed in any
     * ViewGroup until the caller adds it.
     */
    @NonNull
    public static ActivityPublishLiveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPublishLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach, even when attachToParent is true. The parent
        // still supplies layout parameters for the root, and this call returns the inflated root
        // itself rather than the parent, which bind needs.
        View root = inflater.inflate(R.layout.J, parent, false);
        // Attaching is done by hand after inflation. When attachToParent is true, parent must be
        // non-null, or calling addView on it fails with a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attaching, so a missing view throws only once the root is
        // already in the parent.
        return bind(root);
    }

    /**
     * Works on any view tree that contains the required IDs, whether it came from inflate or was
     * inflated elsewhere. The view passed in must be a FrameLayout for the final cast to succeed.
     */
    @NonNull
    public static ActivityPublishLiveBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing one ends the lookup and is reported by its ID.
        int id;
        // The labeled block lets each failed lookup jump past the constructor call with id still
        // holding the ID that failed. The code after the block runs only on that path, because
        // success returns from inside the block.
        missingId: {
            // Lookups follow the order of the fields. For example, if the views for R.id.J3 and
            // R.id.K3 exist but R.id.N3 is absent, id is R.id.N3 when the block is left, and that
            // is the name in the exception.
            id = R.id.J3;
            ScrollEditText edAuthor = ViewBindings.findChildViewById(rootView, id);
            if (edAuthor == null) {
                break missingId;
            }

            id = R.id.K3;
            ScrollEditText edEditor = ViewBindings.findChildViewById(rootView, id);
            if (edEditor == null) {
                break missingId;
            }

            id = R.id.N3;
            ScrollEditText edIntro = ViewBindings.findChildViewById(rootView, id);
            if (edIntro == null) {
                break missingId;
            }

            id = R.id.Q3;
            ScrollEditText edTitle = ViewBindings.findChildViewById(rootView, id);
            if (edTitle == null) {
                break missingId;
            }

            id = R.id.S4;
            FrameLayout flLiveEndTime = ViewBindings.findChildViewById(rootView, id);
            if (flLiveEndTime == null) {
                break missingId;
            }

            id = R.id.T4;
            FrameLayout flLiveStartTime = ViewBindings.findChildViewById(rootView, id);
            if (flLiveStartTime == null) {
                break missingId;
            }

            id = R.id.Z4;
            FrameLayout flSubmit = ViewBindings.findChildViewById(rootView, id);
            if (flSubmit == null) {
                break missingId;
            }

            id = R.id.Cb;
            VideoPreviewView leakPreview = ViewBindings.findChildViewById(rootView, id);
            if (leakPreview == null) {
                break missingId;
            }

            id = R.id.Kc;
            CustomImageView llCover = ViewBindings.findChildViewById(rootView, id);
            if (llCover == null) {
                break missingId;
            }

            id = R.id.Sd;
            // Located as a generic View because only its presence matters here; its typed children
            // are resolved by the nested binding on the next step.
            View llTopBar = ViewBindings.findChildViewById(rootView, id);
            if (llTopBar == null) {
                break missingId;
            }
            // This runs before the remaining lookups, so the nested binding is already built even
            // if a later view turns out to be missing and the whole call throws.
            LayoutTopBarBinding binding_llTopBar = LayoutTopBarBinding.bind(llTopBar);

            id = R.id.Ud;
            CustomImageView llUploadPreview = ViewBindings.findChildViewById(rootView, id);
            if (llUploadPreview == null) {
                break missingId;
            }

            id = R.id.yi;
            RadioButton rbImage = ViewBindings.findChildViewById(rootView, id);
            if (rbImage == null) {
                break missingId;
            }

            id = R.id.zi;
            RadioButton rbLiveTypeH = ViewBindings.findChildViewById(rootView, id);
            if (rbLiveTypeH == null) {
                break missingId;
            }

            id = R.id.Ai;
            RadioButton rbLiveTypeV = ViewBindings.findChildViewById(rootView, id);
            if (rbLiveTypeV == null) {
                break missingId;
            }

            id = R.id.Di;
            RadioButton rbVideo = ViewBindings.findChildViewById(rootView, id);
            if (rbVideo == null) {
                break missingId;
            }

            id = R.id.Gi;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.hj;
            RadioGroup rgLiveType = ViewBindings.findChildViewById(rootView, id);
            if (rgLiveType == null) {
                break missingId;
            }

            id = R.id.ij;
            RadioGroup rgType = ViewBindings.findChildViewById(rootView, id);
            if (rgType == null) {
                break missingId;
            }

            id = R.id.Uk;
            View status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            id = R.id.qn;
            TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
            if (tvAuthor == null) {
                break missingId;
            }

            id = R.id.Jn;
            TextView tvCover = ViewBindings.findChildViewById(rootView, id);
            if (tvCover == null) {
                break missingId;
            }

            id = R.id.Zn;
            TextView tvEditor = ViewBindings.findChildViewById(rootView, id);
            if (tvEditor == null) {
                break missingId;
            }

            id = R.id.Jo;
            TextView tvLiveDianpian = ViewBindings.findChildViewById(rootView, id);
            if (tvLiveDianpian == null) {
                break missingId;
            }

            id = R.id.Lo;
            TextView tvLiveEndTime = ViewBindings.findChildViewById(rootView, id);
            if (tvLiveEndTime == null) {
                break missingId;
            }

            id = R.id.Mo;
            TextView tvLiveEndTimeValue = ViewBindings.findChildViewById(rootView, id);
            if (tvLiveEndTimeValue == null) {
                break missingId;
            }

            id = R.id.Oo;
            TextView tvLiveIntro = ViewBindings.findChildViewById(rootView, id);
            if (tvLiveIntro == null) {
                break missingId;
            }

            id = R.id.Qo;
            TextView tvLiveStartTime = ViewBindings.findChildViewById(rootView, id);
            if (tvLiveStartTime == null) {
                break missingId;
            }

            id = R.id.Ro;
            TextView tvLiveStartTimeValue = ViewBindings.findChildViewById(rootView, id);
            if (tvLiveStartTimeValue == null) {
                break missingId;
            }

            id = R.id.Yo;
            TextView tvLiveType = ViewBindings.findChildViewById(rootView, id);
            if (tvLiveType == null) {
                break missingId;
            }

            id = R.id.zq;
            TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
            if (tvSubmit == null) {
                break missingId;
            }

            id = R.id.Jq;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.Pq;
            TextView tvUploadPreview = ViewBindings.findChildViewById(rootView, id);
            if (tvUploadPreview == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded. The cast of rootView to FrameLayout throws
            // ClassCastException if the root has another type, even though every child view was
            // found.
            return new ActivityPublishLiveBinding((FrameLayout) rootView, edAuthor, edEditor, edIntro, edTitle,
                    flLiveEndTime, flLiveStartTime, flSubmit, leakPreview, llCover, binding_llTopBar, llUploadPreview,
                    rbImage, rbLiveTypeH, rbLiveTypeV, rbVideo, recyclerView, rgLiveType, rgType, status, tvAuthor,
                    tvCover, tvEditor, tvLiveDianpian, tvLiveEndTime, tvLiveEndTimeValue, tvLiveIntro, tvLiveStartTime,
                    tvLiveStartTimeValue, tvLiveType, tvSubmit, tvTitle, tvUploadPreview);
        }
        // Turns the numeric ID of the first missing view into its resource name, so the message
        // identifies the layout entry by name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
