/*
 * Binds the share footer layout imgtxt_video_item_footer_share_ext: a LinearLayout root with five
 * ImageViews, a recommend icon and four shareExt images. inflate builds the tree and bind finds
 * each image by id in field order, building the instance only when all five are present. The first
 * absent id ends the search and is reported by resource name in a NullPointerException.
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

public final class ImgtxtVideoItemFooterShareExtBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView recommendIcon;

  @NonNull
  public final ImageView shareExtQrCode;

  @NonNull
  public final ImageView shareExtToSina;

  @NonNull
  public final ImageView shareExtToWechatFriends;

  @NonNull
  public final ImageView shareExtToWechatMoments;

  private ImgtxtVideoItemFooterShareExtBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView recommendIcon, @NonNull ImageView shareExtQrCode,
      @NonNull ImageView shareExtToSina, @NonNull ImageView shareExtToWechatFriends,
      @NonNull ImageView shareExtToWechatMoments) {
    this.rootView = rootView;
    this.recommendIcon = recommendIcon;
    this.shareExtQrCode = shareExtQrCode;
    this.shareExtToSina = shareExtToSina;
    this.shareExtToWechatFriends = shareExtToWechatFriends;
    this.shareExtToWechatMoments = shareExtToWechatMoments;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImgtxtVideoItemFooterShareExtBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated without parent layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImgtxtVideoItemFooterShareExtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attaching happens after, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.imgtxt_video_item_footer_share_ext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImgtxtVideoItemFooterShareExtBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.recommend_icon;
      // The generic lookup casts at assignment, so a view with this id that is not an ImageView
      // throws ClassCastException rather than the missing-id exception.
      ImageView recommendIcon = ViewBindings.findChildViewById(rootView, id);
      if (recommendIcon == null) {
        break missingId;
      }

      id = R.id.share_ext_qr_code;
      ImageView shareExtQrCode = ViewBindings.findChildViewById(rootView, id);
      if (shareExtQrCode == null) {
        break missingId;
      }

      id = R.id.share_ext_to_sina;
      ImageView shareExtToSina = ViewBindings.findChildViewById(rootView, id);
      if (shareExtToSina == null) {
        break missingId;
      }

      id = R.id.share_ext_to_wechat_friends;
      ImageView shareExtToWechatFriends = ViewBindings.findChildViewById(rootView, id);
      if (shareExtToWechatFriends == null) {
        break missingId;
      }

      id = R.id.share_ext_to_wechat_moments;
      ImageView shareExtToWechatMoments = ViewBindings.findChildViewById(rootView, id);
      if (shareExtToWechatMoments == null) {
        break missingId;
      }

      // All five fields are final and set together, so a bound instance never holds a partial set
      // of images.
      return new ImgtxtVideoItemFooterShareExtBinding((LinearLayout) rootView, recommendIcon,
          shareExtQrCode, shareExtToSina, shareExtToWechatFriends, shareExtToWechatMoments);
    }
    // Example: if only share_ext_to_wechat_moments is absent, four lookups pass and the message
    // ends with the full resource name of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
