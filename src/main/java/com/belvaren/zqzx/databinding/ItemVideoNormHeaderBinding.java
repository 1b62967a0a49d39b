/*
 * Binds the item_video_norm_header layout: four article TextViews, an included view and a
 * FrameLayout container under a LinearLayout root. Either inflate overload builds the tree and
 * calls bind. bind resolves the six children in declaration order and throws a
 * NullPointerException naming the first one absent. Because every lookup must succeed before the
 * private constructor runs, each public field of a returned binding is non-null.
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

import com.belvaren.zqzx.R;

/**
 * Binding for layout item_video_norm_header.
 */
public final class ItemVideoNormHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView articleAuthor;

  @NonNull
  public final TextView articleDateSource;

  @NonNull
  public final TextView articleSummary;

  @NonNull
  public final TextView articleTitle;

  /**
   * Typed as a plain View, not a nested binding, so views inside the included_shrink section have
   * to be looked up from this view by the caller.
   */
  @NonNull
  public final View includedShrink;

  @NonNull
  public final FrameLayout layoutContainerShrink;

  private ItemVideoNormHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView articleAuthor, @NonNull TextView articleDateSource, @NonNull TextView articleSummary, @NonNull TextView articleTitle, @NonNull View includedShrink, @NonNull FrameLayout layoutContainerShrink) {
    this.rootView = rootView;
    this.articleAuthor = articleAuthor;
    this.articleDateSource = articleDateSource;
    this.articleSummary = articleSummary;
    this.articleTitle = articleTitle;
    this.includedShrink = includedShrink;
    this.layoutContainerShrink = layoutContainerShrink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoNormHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoNormHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the return value is the layout root bind expects; with attachToParent
    // true the root is then added to parent, which must not be null.
    View root = inflater.inflate(R.layout.item_video_norm_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoNormHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes id before searching, so a break carries the failing id to the throw, e.g.
    // included_shrink when all four text views were found but it was not.
    missingId: {
      id = R.id.article_author;
      TextView articleAuthor = ViewBindings.findChildViewById(rootView, id);
      if (articleAuthor == null) {
        break missingId;
      }

      id = R.id.article_date_source;
      TextView articleDateSource = ViewBindings.findChildViewById(rootView, id);
      if (articleDateSource == null) {
        break missingId;
      }

      id = R.id.article_summary;
      TextView articleSummary = ViewBindings.findChildViewById(rootView, id);
      if (articleSummary == null) {
        break missingId;
      }

      id = R.id.article_title;
      TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.included_shrink;
      View includedShrink = ViewBindings.findChildViewById(rootView, id);
      if (includedShrink == null) {
        break missingId;
      }

      id = R.id.layout_container_shrink;
      FrameLayout layoutContainerShrink = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainerShrink == null) {
        break missingId;
      }

      // All six views were found at this point; the root cast still requires a LinearLayout.
      return new ItemVideoNormHeaderBinding((LinearLayout) rootView, articleAuthor, articleDateSource, articleSummary, articleTitle, includedShrink, layoutContainerShrink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
