/*
 * Binds the article header layout imgtxt_norm_item_header_view: author, time and title texts, a
 * FrameLayout, a ShapeTextView, and a nested JizheNormalItemHeaderViewBinding reached through
 * llZhongqinghao. inflate creates the tree and bind resolves each child by id in declaration
 * order, throwing a NullPointerException that names the first absent id. The nested binding is
 * built inside bind, so callers use its fields rather than looking up that subtree themselves.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.belvaren.zqzx.R;

public final class ImgtxtNormItemHeaderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView articleAuthor;

  @NonNull
  public final TextView articleTime;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final FrameLayout llNormal;

  @NonNull
  public final JizheNormalItemHeaderViewBinding llZhongqinghao;

  @NonNull
  public final ShapeTextView tvOriginal;

  private ImgtxtNormItemHeaderViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView articleAuthor, @NonNull TextView articleTime, @NonNull TextView articleTitle,
      @NonNull FrameLayout llNormal, @NonNull JizheNormalItemHeaderViewBinding llZhongqinghao,
      @NonNull ShapeTextView tvOriginal) {
    this.rootView = rootView;
    this.articleAuthor = articleAuthor;
    this.articleTime = articleTime;
    this.articleTitle = articleTitle;
    this.llNormal = llNormal;
    this.llZhongqinghao = llZhongqinghao;
    this.tvOriginal = tvOriginal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImgtxtNormItemHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImgtxtNormItemHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-based layout params; with
    // attachToParent true, parent must not be null because addView is called on it.
    View root = inflater.inflate(R.layout.imgtxt_norm_item_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImgtxtNormItemHeaderViewBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.article_author;
      TextView articleAuthor = ViewBindings.findChildViewById(rootView, id);
      if (articleAuthor == null) {
        break missingId;
      }

      id = R.id.article_time;
      TextView articleTime = ViewBindings.findChildViewById(rootView, id);
      if (articleTime == null) {
        break missingId;
      }

      id = R.id.article_title;
      TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.ll_normal;
      FrameLayout llNormal = ViewBindings.findChildViewById(rootView, id);
      if (llNormal == null) {
        break missingId;
      }

      id = R.id.ll_zhongqinghao;
      // Found as a plain View because it is handed whole to another binding's bind rather than
      // stored directly.
      View llZhongqinghao = ViewBindings.findChildViewById(rootView, id);
      if (llZhongqinghao == null) {
        break missingId;
      }
      // This call runs before tv_original is checked, so the nested bind is done even when a later
      // view turns out to be missing.
      JizheNormalItemHeaderViewBinding binding_llZhongqinghao = JizheNormalItemHeaderViewBinding.bind(llZhongqinghao);

      id = R.id.tv_original;
      ShapeTextView tvOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginal == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout; any other type fails
      // here with ClassCastException.
      return new ImgtxtNormItemHeaderViewBinding((LinearLayout) rootView, articleAuthor,
          articleTime, articleTitle, llNormal, binding_llZhongqinghao, tvOriginal);
    }
    // Example: with article_title missing, author and time resolve, id is R.id.article_title, and
    // the exception message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
