/*
 * Gives typed handles to twenty-three child views of the fragment_vertical_video layout plus its
 * LinearLayout root. They include image views, text views, several container layouts, a generic
 * share view and a ShapeTextView tag. inflate builds the tree and hands its root to bind, which
 * resolves the ids one by one. The binding is created only after all twenty-three are found;
 * otherwise bind throws, naming the first missing id. Every field is public and final and set once
 * by the private constructor, so the bound views stay the same for the life of the binding.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.view.ShapeTextView;
import com.belvaren.zqzx.R;

/**
 * Binding for layout fragment_vertical_video.
 */
public final class FragmentVerticalVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * comment and like are TextViews while back is an ImageView; bind requires the views with these
   * ids to be of those classes or subclasses.
   */
  @NonNull
  public final TextView comment;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivAuthor;

  @NonNull
  public final ImageView ivOpenPip;

  @NonNull
  public final ImageView ivSeeMore;

  @NonNull
  public final TextView like;

  /**
   * Named with an ll prefix but typed ConstraintLayout, as is llTop. llBottom is a FrameLayout and
   * only llDetail and llSeeMore are LinearLayouts, so rely on these declared types rather than the
   * prefix.
   */
  @NonNull
  public final ConstraintLayout llAuthor;

  @NonNull
  public final FrameLayout llBottom;

  @NonNull
  public final LinearLayout llDetail;

  @NonNull
  public final LinearLayout llSeeMore;

  @NonNull
  public final ConstraintLayout llTop;

  /**
   * Plain View, so whatever class the share id has in the layout is accepted.
   */
  @NonNull
  public final View share;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvEditData;

  @NonNull
  public final TextView tvLcEditData;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvSeeMore;

  @NonNull
  public final TextView tvSource;

  /**
   * The only field of type ShapeTextView, from an imported widget library; the tv_tag view must be
   * that class or a subclass.
   */
  @NonNull
  public final ShapeTextView tvTag;

  @NonNull
  public final TextView tvTime;

  /**
   * Parameters follow the same alphabetical-by-id order as the lookups in bind. Many share the
   * type TextView or ImageView, so swapping two in the call would still compile but bind the wrong
   * views.
   */
  private FragmentVerticalVideoBinding(@NonNull LinearLayout rootView, @NonNull ImageView back, @NonNull TextView comment, @NonNull ImageView ivAdd, @NonNull ImageView ivAuthor, @NonNull ImageView ivOpenPip, @NonNull ImageView ivSeeMore, @NonNull TextView like, @NonNull ConstraintLayout llAuthor, @NonNull FrameLayout llBottom, @NonNull LinearLayout llDetail, @NonNull LinearLayout llSeeMore, @NonNull ConstraintLayout llTop, @NonNull View share, @NonNull TextView title, @NonNull TextView tvComment, @NonNull TextView tvDesc, @NonNull TextView tvEditData, @NonNull TextView tvLcEditData, @NonNull TextView tvMore, @NonNull TextView tvSeeMore, @NonNull TextView tvSource, @NonNull ShapeTextView tvTag, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.back = back;
    this.comment = comment;
    this.ivAdd = ivAdd;
    this.ivAuthor = ivAuthor;
    this.ivOpenPip = ivOpenPip;
    this.ivSeeMore = ivSeeMore;
    this.like = like;
    this.llAuthor = llAuthor;
    this.llBottom = llBottom;
    this.llDetail = llDetail;
    this.llSeeMore = llSeeMore;
    this.llTop = llTop;
    this.share = share;
    this.title = title;
    this.tvComment = tvComment;
    this.tvDesc = tvDesc;
    this.tvEditData = tvEditData;
    this.tvLcEditData = tvLcEditData;
    this.tvMore = tvMore;
    this.tvSeeMore = tvSeeMore;
    this.tvSource = tvSource;
    this.tvTag = tvTag;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerticalVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerticalVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params at this point; attaching is done separately below, so
    // the method always returns the layout root.
    View root = inflater.inflate(R.layout.fragment_vertical_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerticalVideoBinding bind(@NonNull View rootView) {
    int id;
    // With twenty-three lookups in one labeled block, a single failure path covers them all,
    // because id is reassigned just before each search. For example, a break from the tv_source
    // check comes after twenty successful lookups and leaves id at R.id.tv_source; tv_tag and
    // tv_time are then not searched.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_author;
      ImageView ivAuthor = ViewBindings.findChildViewById(rootView, id);
      if (ivAuthor == null) {
        break missingId;
      }

      id = R.id.iv_open_pip;
      ImageView ivOpenPip = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenPip == null) {
        break missingId;
      }

      id = R.id.iv_see_more;
      ImageView ivSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (ivSeeMore == null) {
        break missingId;
      }

      id = R.id.like;
      TextView like = ViewBindings.findChildViewById(rootView, id);
      if (like == null) {
        break missingId;
      }

      id = R.id.ll_author;
      ConstraintLayout llAuthor = ViewBindings.findChildViewById(rootView, id);
      if (llAuthor == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      FrameLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_detail;
      LinearLayout llDetail = ViewBindings.findChildViewById(rootView, id);
      if (llDetail == null) {
        break missingId;
      }

      id = R.id.ll_see_more;
      LinearLayout llSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (llSeeMore == null) {
        break missingId;
      }

      id = R.id.ll_top;
      ConstraintLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.share;
      View share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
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

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_see_more;
      TextView tvSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeMore == null) {
        break missingId;
      }

      id = R.id.tv_source;
      TextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      ShapeTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Only reachable when none of the lookups returned null.
      return new FragmentVerticalVideoBinding((LinearLayout) rootView, back, comment, ivAdd, ivAuthor, ivOpenPip, ivSeeMore, like, llAuthor, llBottom, llDetail, llSeeMore, llTop, share, title, tvComment, tvDesc, tvEditData, tvLcEditData, tvMore, tvSeeMore, tvSource, tvTag, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses the id's resource name, so a missing share view reports "Missing required
    // view with ID: <package>:id/share".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
