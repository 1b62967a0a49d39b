/*
 * Binds the works display layout to typed fields. inflate creates R.layout.activity_works_show and
 * passes the root to bind. bind looks up ten children by id in declaration order and throws a
 * NullPointerException naming the first one not found. No field is the root itself; the root
 * ConstraintLayout is kept only for getRoot.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.library.banner2.Banner;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.lib.video.NewVideoViewNext;

public final class ActivityWorksShowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Banner bannerPreview;

  @NonNull
  public final TextView desc;

  @NonNull
  public final View fakeStatuesBar;

  /**
   * imageRoot and mediaRoot are both ConstraintLayouts under the root, each resolved by its own
   * id.
   */
  @NonNull
  public final ConstraintLayout imageRoot;

  @NonNull
  public final TextView indicator;

  @NonNull
  public final ConstraintLayout mediaRoot;

  @NonNull
  public final TextView title;

  @NonNull
  public final NewVideoViewNext videoView;

  /**
   * Private; bind calls it only after all ten lookups returned non-null views.
   */
  private ActivityWorksShowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView author,
      @NonNull ImageView back, @NonNull Banner bannerPreview, @NonNull TextView desc,
      @NonNull View fakeStatuesBar, @NonNull ConstraintLayout imageRoot, @NonNull TextView indicator,
      @NonNull ConstraintLayout mediaRoot, @NonNull TextView title,
      @NonNull NewVideoViewNext videoView) {
    this.rootView = rootView;
    this.author = author;
    this.back = back;
    this.bannerPreview = bannerPreview;
    this.desc = desc;
    this.fakeStatuesBar = fakeStatuesBar;
    this.imageRoot = imageRoot;
    this.indicator = indicator;
    this.mediaRoot = mediaRoot;
    this.title = title;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorksShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorksShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding manually keeps attachment under this method's control; a
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_works_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorksShowBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id holding the one that was not found.
    int id;
    // Lookups follow alphabetical id order, so when several views are absent, the earliest in that
    // order is reported, e.g. author before title.
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.banner_preview;
      Banner bannerPreview = ViewBindings.findChildViewById(rootView, id);
      if (bannerPreview == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.fake_statues_bar;
      View fakeStatuesBar = ViewBindings.findChildViewById(rootView, id);
      if (fakeStatuesBar == null) {
        break missingId;
      }

      id = R.id.image_root;
      ConstraintLayout imageRoot = ViewBindings.findChildViewById(rootView, id);
      if (imageRoot == null) {
        break missingId;
      }

      id = R.id.indicator;
      TextView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.media_root;
      ConstraintLayout mediaRoot = ViewBindings.findChildViewById(rootView, id);
      if (mediaRoot == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every field is non-null.
      id = R.id.video_view;
      NewVideoViewNext videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Casting the root here throws ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new ActivityWorksShowBinding((ConstraintLayout) rootView, author, back, bannerPreview,
          desc, fakeStatuesBar, imageRoot, indicator, mediaRoot, title, videoView);
    }
    // Converts the failing numeric id into its resource name, so the exception reads with a name
    // ending in id/video_view when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
