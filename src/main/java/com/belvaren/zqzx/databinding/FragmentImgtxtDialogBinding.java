/*
 * Binds the fragment_imgtxt_dialog layout, whose root is a LinearLayout, to eleven required child
 * views: TextViews, ImageViews, LinearLayouts and one FrameLayout. inflate builds the tree and
 * passes it to bind. bind fetches each ID in declaration order and either constructs the binding
 * with all eleven views or throws a NullPointerException naming the first ID it could not find.
 * The root must be a LinearLayout, since bind casts it to one.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class FragmentImgtxtDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout, so callers get the concrete type without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout collect;

  @NonNull
  public final ImageView collectImg;

  @NonNull
  public final TextView collectTxt;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final LinearLayout feedback;

  @NonNull
  public final ImageView ivSmall;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llSmall;

  /**
   * Found by a child lookup, so it is never the same view as rootView despite its name.
   */
  @NonNull
  public final LinearLayout rootFontSize;

  @NonNull
  public final TextView tvSmall;

  private FragmentImgtxtDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull LinearLayout collect, @NonNull ImageView collectImg, @NonNull TextView collectTxt,
      @NonNull FrameLayout contentLayout, @NonNull LinearLayout feedback, @NonNull ImageView ivSmall,
      @NonNull LinearLayout llDelete, @NonNull LinearLayout llSmall,
      @NonNull LinearLayout rootFontSize, @NonNull TextView tvSmall) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.collect = collect;
    this.collectImg = collectImg;
    this.collectTxt = collectTxt;
    this.contentLayout = contentLayout;
    this.feedback = feedback;
    this.ivSmall = ivSmall;
    this.llDelete = llDelete;
    this.llSmall = llSmall;
    this.rootFontSize = rootFontSize;
    this.tvSmall = tvSmall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImgtxtDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the returned LinearLayout has no parent and no layout
    // params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImgtxtDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true; attaching happens in the next
    // step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_imgtxt_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImgtxtDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks out of this block to the exception below. Because the lookups are
    // sequential, only the first missing ID is ever reported.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.collect;
      LinearLayout collect = ViewBindings.findChildViewById(rootView, id);
      if (collect == null) {
        break missingId;
      }

      id = R.id.collect_img;
      ImageView collectImg = ViewBindings.findChildViewById(rootView, id);
      if (collectImg == null) {
        break missingId;
      }

      id = R.id.collect_txt;
      TextView collectTxt = ViewBindings.findChildViewById(rootView, id);
      if (collectTxt == null) {
        break missingId;
      }

      id = R.id.content_layout;
      // The only FrameLayout among the children; a view of another class under content_layout
      // fails at this assignment with ClassCastException.
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.feedback;
      LinearLayout feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.iv_small;
      ImageView ivSmall = ViewBindings.findChildViewById(rootView, id);
      if (ivSmall == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.ll_small;
      LinearLayout llSmall = ViewBindings.findChildViewById(rootView, id);
      if (llSmall == null) {
        break missingId;
      }

      id = R.id.root_font_size;
      LinearLayout rootFontSize = ViewBindings.findChildViewById(rootView, id);
      if (rootFontSize == null) {
        break missingId;
      }

      id = R.id.tv_small;
      TextView tvSmall = ViewBindings.findChildViewById(rootView, id);
      if (tvSmall == null) {
        break missingId;
      }

      // Casting here means a root that is not a LinearLayout throws ClassCastException only after
      // all eleven lookups have succeeded.
      return new FragmentImgtxtDialogBinding((LinearLayout) rootView, cancel, collect, collectImg,
          collectTxt, contentLayout, feedback, ivSmall, llDelete, llSmall, rootFontSize, tvSmall);
    }
    // getResourceName turns the failing int ID into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
