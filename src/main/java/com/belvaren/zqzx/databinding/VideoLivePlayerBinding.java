/*
 * Binds the view tree of layout R.layout.xa, whose RelativeLayout root holds a back ImageView, a
 * RecyclerView, a BetterSmartRefreshLayout, a MarqueeTextView, a PaperVideoViewLive and a
 * LinearLayout. inflate creates the tree and hands it to bind. bind resolves the six children one
 * at a time and stops at the first missing id with an exception naming it.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.lib.video.PaperVideoViewLive;
import com.belvaren.zqzx.smartrefresh.BetterSmartRefreshLayout;
import com.belvaren.zqzx.widget.text.MarqueeTextView;

public final class VideoLivePlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * This is not a child view: bind fills it with the root itself, so it is the same RelativeLayout
   * that getRoot returns.
   */
  @NonNull
  public final RelativeLayout layoutVideoNormal;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final BetterSmartRefreshLayout refreshRoom;

  @NonNull
  public final MarqueeTextView tvTitle;

  @NonNull
  public final PaperVideoViewLive videoNormal;

  @NonNull
  public final LinearLayout vlpLayoutTitle;

  private VideoLivePlayerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull RelativeLayout layoutVideoNormal, @NonNull RecyclerView recyclerView,
      @NonNull BetterSmartRefreshLayout refreshRoom, @NonNull MarqueeTextView tvTitle,
      @NonNull PaperVideoViewLive videoNormal, @NonNull LinearLayout vlpLayoutTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.layoutVideoNormal = layoutVideoNormal;
    this.recyclerView = recyclerView;
    this.refreshRoom = refreshRoom;
    this.tvTitle = tvTitle;
    this.videoNormal = videoNormal;
    this.vlpLayoutTitle = vlpLayoutTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoLivePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoLivePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the layout's own root rather than the
    // parent. If attachToParent is true, the root is added here, and parent must not be null.
    View root = inflater.inflate(R.layout.xa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoLivePlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This lookup runs before the root cast, so a layout missing R.id.K8 is reported by name
      // even when its root has another type.
      id = R.id.K8;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout; no id lookup is
      // made for this field.
      RelativeLayout layoutVideoNormal = (RelativeLayout) rootView;

      id = R.id.Gi;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.Oi;
      BetterSmartRefreshLayout refreshRoom = ViewBindings.findChildViewById(rootView, id);
      if (refreshRoom == null) {
        break missingId;
      }

      id = R.id.Jq;
      MarqueeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.js;
      PaperVideoViewLive videoNormal = ViewBindings.findChildViewById(rootView, id);
      if (videoNormal == null) {
        break missingId;
      }

      id = R.id.Hs;
      LinearLayout vlpLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (vlpLayoutTitle == null) {
        break missingId;
      }

      return new VideoLivePlayerBinding((RelativeLayout) rootView, ivBack, layoutVideoNormal,
          recyclerView, refreshRoom, tvTitle, videoNormal, vlpLayoutTitle);
    }
    // Reached only through a break, with id left at the lookup that failed. For example, it holds
    // R.id.Oi when no refreshRoom view was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
