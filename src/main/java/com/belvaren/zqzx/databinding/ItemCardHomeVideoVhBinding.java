/*
 * Gives typed access to the nineteen views bound in item_card_home_video_vh beneath its
 * LinearLayout root: twelve TextViews, three ImageViews, three nested LinearLayouts and a
 * FrameLayout with id video_view_root. The inflate overloads create the tree and delegate to bind.
 * bind looks up all nineteen ids in the order the fields are declared and constructs the binding
 * only if every one is present. The fields are final and set once, so a binding stays tied to the
 * views of the tree it was built from.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/**
 * Binding for layout item_card_home_video_vh.
 */
public final class ItemCardHomeVideoVhBinding implements ViewBinding {
  /**
   * The root is kept private and exposed only through getRoot, unlike the child views, which are
   * public fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFollow;

  @NonNull
  public final ImageView ivSeeMore;

  @NonNull
  public final LinearLayout llDetail;

  @NonNull
  public final TextView tvSeeMore;

  @NonNull
  public final TextView comment;

  @NonNull
  public final TextView like;

  /**
   * Only the container is bound here; this class places nothing inside it.
   */
  @NonNull
  public final FrameLayout videoViewRoot;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final LinearLayout llSeeMore;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvEditData;

  @NonNull
  public final TextView tvLcEditData;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final LinearLayout llAuthor;

  @NonNull
  public final ImageView ivAuthor;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView share;

  /**
   * Of the nineteen child parameters, twelve are TextViews. The order must stay in step with the
   * call at the end of bind, because swapping two TextView arguments would compile and silently
   * cross the fields.
   */
  private ItemCardHomeVideoVhBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFollow, @NonNull ImageView ivSeeMore, @NonNull LinearLayout llDetail, @NonNull TextView tvSeeMore, @NonNull TextView comment, @NonNull TextView like, @NonNull FrameLayout videoViewRoot, @NonNull TextView tvDesc, @NonNull LinearLayout llSeeMore, @NonNull TextView title, @NonNull TextView tvTime, @NonNull TextView tvEditData, @NonNull TextView tvLcEditData, @NonNull TextView tvSource, @NonNull TextView tvTag, @NonNull LinearLayout llAuthor, @NonNull ImageView ivAuthor, @NonNull TextView tvMore, @NonNull TextView share) {
    this.rootView = rootView;
    this.ivFollow = ivFollow;
    this.ivSeeMore = ivSeeMore;
    this.llDetail = llDetail;
    this.tvSeeMore = tvSeeMore;
    this.comment = comment;
    this.like = like;
    this.videoViewRoot = videoViewRoot;
    this.tvDesc = tvDesc;
    this.llSeeMore = llSeeMore;
    this.title = title;
    this.tvTime = tvTime;
    this.tvEditData = tvEditData;
    this.tvLcEditData = tvLcEditData;
    this.tvSource = tvSource;
    this.tvTag = tvTag;
    this.llAuthor = llAuthor;
    this.ivAuthor = ivAuthor;
    this.tvMore = tvMore;
    this.share = share;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardHomeVideoVhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardHomeVideoVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the call returns the inflated root itself; with true it
    // would return parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.item_card_home_video_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardHomeVideoVhBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first and breaks on null, so the error path always knows which view
    // stopped the search. The lookups run in declaration order: if both like and tv_tag were
    // missing, only like would be reported, since the search stops at the first gap.
    missingId: {
      id = R.id.iv_follow;
      ImageView ivFollow = ViewBindings.findChildViewById(rootView, id);
      if (ivFollow == null) {
        break missingId;
      }

      id = R.id.iv_see_more;
      ImageView ivSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (ivSeeMore == null) {
        break missingId;
      }

      id = R.id.ll_detail;
      LinearLayout llDetail = ViewBindings.findChildViewById(rootView, id);
      if (llDetail == null) {
        break missingId;
      }

      id = R.id.tv_see_more;
      TextView tvSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeMore == null) {
        break missingId;
      }

      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.like;
      TextView like = ViewBindings.findChildViewById(rootView, id);
      if (like == null) {
        break missingId;
      }

      id = R.id.video_view_root;
      // Found through the same search as the other views, so the FrameLayout can sit at any depth
      // under the root, not only as a direct child.
      FrameLayout videoViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (videoViewRoot == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.ll_see_more;
      LinearLayout llSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (llSeeMore == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_edit_data;
      TextView tvEditData = ViewBindings.findChildViewById(rootView, id);
      if (tvEditData == null) {
        break missingId;
      }

      id = R.id.tv_lc_edit_data;
      TextView tvLcEditData = ViewBindings.findChildViewById(rootView, id);
      if (tvLcEditData == null) {
        break missingId;
      }

      id = R.id.tv_source;
      TextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.ll_author;
      LinearLayout llAuthor = ViewBindings.findChildViewById(rootView, id);
      if (llAuthor == null) {
        break missingId;
      }

      id = R.id.iv_author;
      ImageView ivAuthor = ViewBindings.findChildViewById(rootView, id);
      if (ivAuthor == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      // This is the last lookup; passing it means every bound view exists.
      id = R.id.share;
      TextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed; the cast fails with ClassCastException if
      // the layout's root is not a LinearLayout.
      return new ItemCardHomeVideoVhBinding((LinearLayout) rootView, ivFollow, ivSeeMore, llDetail, tvSeeMore, comment, like, videoViewRoot, tvDesc, llSeeMore, title, tvTime, tvEditData, tvLcEditData, tvSource, tvTag, llAuthor, ivAuthor, tvMore, share);
    }
    // For an id such as R.id.tv_source this yields its full resource name, so the message reads
    // the prefix followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
