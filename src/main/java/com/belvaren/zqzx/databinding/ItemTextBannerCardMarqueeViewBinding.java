/*
 * Binds R.layout.D7, whose root is an UmengCardExposureVerticalLayout, to a MarqueeView, five
 * children typed only as View, and the root itself. Both inflate methods build the tree and pass
 * it to bind. bind resolves the six children in a fixed order and returns a binding only if all
 * are present, so every field is non-null on a returned instance. The root is exposed twice,
 * through getRoot and through umengCardExposureLayout, and both refer to the same object.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.holder.widget.MarqueeView;
import com.belvaren.zqzx.widget.UmengCardExposureVerticalLayout;

public final class ItemTextBannerCardMarqueeViewBinding implements ViewBinding {
  @NonNull
  private final UmengCardExposureVerticalLayout rootView;

  @NonNull
  public final MarqueeView bannerMarqueeView;

  @NonNull
  public final View cardBottomMargin;

  @NonNull
  public final View cardLayout;

  @NonNull
  public final View cardTopMargin;

  @NonNull
  public final View dimEnd;

  @NonNull
  public final View dimStart;

  @NonNull
  public final UmengCardExposureVerticalLayout umengCardExposureLayout;

  private ItemTextBannerCardMarqueeViewBinding(@NonNull UmengCardExposureVerticalLayout rootView,
      @NonNull MarqueeView bannerMarqueeView, @NonNull View cardBottomMargin,
      @NonNull View cardLayout, @NonNull View cardTopMargin, @NonNull View dimEnd,
      @NonNull View dimStart, @NonNull UmengCardExposureVerticalLayout umengCardExposureLayout) {
    this.rootView = rootView;
    this.bannerMarqueeView = bannerMarqueeView;
    this.cardBottomMargin = cardBottomMargin;
    this.cardLayout = cardLayout;
    this.cardTopMargin = cardTopMargin;
    this.dimEnd = dimEnd;
    this.dimStart = dimStart;
    this.umengCardExposureLayout = umengCardExposureLayout;
  }

  @Override
  @NonNull
  public UmengCardExposureVerticalLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextBannerCardMarqueeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextBannerCardMarqueeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, because it would then return parent rather than the
    // inflated root, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.D7, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextBannerCardMarqueeViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The six lookups run in order, and id is overwritten before each one, so the first missing
      // child decides the message. If R.id.j0 through R.id.l1 are found but R.id.C3 is not, the
      // exception names R.id.C3, and R.id.D3 is never searched.
      id = R.id.j0;
      MarqueeView bannerMarqueeView = ViewBindings.findChildViewById(rootView, id);
      if (bannerMarqueeView == null) {
        break missingId;
      }

      id = R.id.c1;
      View cardBottomMargin = ViewBindings.findChildViewById(rootView, id);
      if (cardBottomMargin == null) {
        break missingId;
      }

      id = R.id.g1;
      View cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.l1;
      View cardTopMargin = ViewBindings.findChildViewById(rootView, id);
      if (cardTopMargin == null) {
        break missingId;
      }

      id = R.id.C3;
      View dimEnd = ViewBindings.findChildViewById(rootView, id);
      if (dimEnd == null) {
        break missingId;
      }

      id = R.id.D3;
      View dimStart = ViewBindings.findChildViewById(rootView, id);
      if (dimStart == null) {
        break missingId;
      }

      // The root cannot be found with findChildViewById, which searches only below the root, so it
      // is cast instead. A layout with another root type throws ClassCastException here.
      UmengCardExposureVerticalLayout umengCardExposureLayout = (UmengCardExposureVerticalLayout) rootView;

      return new ItemTextBannerCardMarqueeViewBinding((UmengCardExposureVerticalLayout) rootView,
          bannerMarqueeView, cardBottomMargin, cardLayout, cardTopMargin, dimEnd, dimStart,
          umengCardExposureLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
