/*
 * Binds a bottom bar layout with a LinearLayout root and four required children: two ImageViews, a
 * LinearLayout and a PostPraiseView. Callers inflate through either inflate method or pass an
 * existing root to bind, which checks each id in order and throws naming the first missing one.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.base.praise.PostPraiseView;

public final class NewsLiveBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView fhcShare;

  @NonNull
  public final LinearLayout postComment;

  @NonNull
  public final PostPraiseView postPraise;

  @NonNull
  public final ImageView tnlMore;

  private NewsLiveBottomBinding(@NonNull LinearLayout rootView, @NonNull ImageView fhcShare,
      @NonNull LinearLayout postComment, @NonNull PostPraiseView postPraise,
      @NonNull ImageView tnlMore) {
    this.rootView = rootView;
    this.fhcShare = fhcShare;
    this.postComment = postComment;
    this.postPraise = postPraise;
    this.tnlMore = tnlMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsLiveBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsLiveBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation followed by a manual addView; a null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.h9, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsLiveBottomBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first missing view.
    int id;
    missingId: {
      id = R.id.p4;
      ImageView fhcShare = ViewBindings.findChildViewById(rootView, id);
      if (fhcShare == null) {
        break missingId;
      }

      id = R.id.Og;
      LinearLayout postComment = ViewBindings.findChildViewById(rootView, id);
      if (postComment == null) {
        break missingId;
      }

      id = R.id.Qg;
      // The generic lookup result is cast to PostPraiseView on assignment, so another view class
      // under this id throws ClassCastException rather than breaking out.
      PostPraiseView postPraise = ViewBindings.findChildViewById(rootView, id);
      if (postPraise == null) {
        break missingId;
      }

      id = R.id.hm;
      ImageView tnlMore = ViewBindings.findChildViewById(rootView, id);
      if (tnlMore == null) {
        break missingId;
      }

      // Reached only when all four lookups return non-null; the root cast requires the layout's
      // root to be a LinearLayout.
      return new NewsLiveBottomBinding((LinearLayout) rootView, fhcShare, postComment, postPraise,
          tnlMore);
    }
    // id still holds the failed lookup's id; for example a missing R.id.Qg yields the message with
    // that id's resource name, while fhcShare and postComment were already found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
