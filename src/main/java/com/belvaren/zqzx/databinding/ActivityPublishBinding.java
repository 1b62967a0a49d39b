/*
 * View binding for the publish screen. inflate builds the layout without attaching and passes its
 * root to bind, which fetches sixteen children by id in field order, wraps the included head
 * layout in an ActivityDefaultHeadBinding, and stores everything as final fields beside the
 * LinearLayout root. Several fields are typed as plain View, so callers must cast them to reach
 * any widget-specific methods. The first id not found stops the lookups and ends in one
 * NullPointerException that names it.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/**
 * Binding for layout activity_publish.
 */
public final class ActivityPublishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the binding of the included head layout, not the included view itself.
   */
  @NonNull
  public final ActivityDefaultHeadBinding activityDefaultHead;

  @NonNull
  public final ProgressBar avPublishProgress;

  @NonNull
  public final ImageView editCover;

  @NonNull
  public final ImageView groupPic;

  /**
   * Filled from the id group_picture_container, not from an id named after this field, so
   * searching the layout by the field name will not find it.
   */
  @NonNull
  public final LinearLayout groupPictureRoot;

  /**
   * Declared as plain View, so any view class under this id binds, and callers must cast for
   * anything specific.
   */
  @NonNull
  public final View groupPictureScroll;

  @NonNull
  public final ImageView permissionIcon;

  @NonNull
  public final View previewVideo;

  @NonNull
  public final TextView progressStr;

  @NonNull
  public final View submit;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final View uploadFailureStr;

  @NonNull
  public final View video;

  @NonNull
  public final ImageView videoCover;

  @NonNull
  public final View videoCoverClose;

  @NonNull
  public final FrameLayout videoOperationRoot;

  private ActivityPublishBinding(@NonNull LinearLayout rootView, @NonNull ActivityDefaultHeadBinding activityDefaultHead, @NonNull ProgressBar avPublishProgress, @NonNull ImageView editCover, @NonNull ImageView groupPic, @NonNull LinearLayout groupPictureRoot, @NonNull View groupPictureScroll, @NonNull ImageView permissionIcon, @NonNull View previewVideo, @NonNull TextView progressStr, @NonNull View submit, @NonNull TextView tvAgree, @NonNull View uploadFailureStr, @NonNull View video, @NonNull ImageView videoCover, @NonNull View videoCoverClose, @NonNull FrameLayout videoOperationRoot) {
    this.rootView = rootView;
    this.activityDefaultHead = activityDefaultHead;
    this.avPublishProgress = avPublishProgress;
    this.editCover = editCover;
    this.groupPic = groupPic;
    this.groupPictureRoot = groupPictureRoot;
    this.groupPictureScroll = groupPictureScroll;
    this.permissionIcon = permissionIcon;
    this.previewVideo = previewVideo;
    this.progressStr = progressStr;
    this.submit = submit;
    this.tvAgree = tvAgree;
    this.uploadFailureStr = uploadFailureStr;
    this.video = video;
    this.videoCover = videoCover;
    this.videoCoverClose = videoCoverClose;
    this.videoOperationRoot = videoOperationRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPublishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but never attaches. addView below attaches only
    // when attachToParent is true, so a null parent works only with false.
    View root = inflater.inflate(R.layout.activity_publish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublishBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before the lookup, so on a break id names the first missing view. If both
    // video and submit are missing, submit is reported because it is checked earlier.
    missingId: {
      id = R.id.activity_default_head;
      View activityDefaultHead = ViewBindings.findChildViewById(rootView, id);
      if (activityDefaultHead == null) {
        break missingId;
      }
      // The include is found as a plain View and then handed to the nested binding's bind, so that
      // binding's root is the included layout's root.
      ActivityDefaultHeadBinding binding_activityDefaultHead = ActivityDefaultHeadBinding.bind(activityDefaultHead);

      id = R.id.av_publish_progress;
      ProgressBar avPublishProgress = ViewBindings.findChildViewById(rootView, id);
      if (avPublishProgress == null) {
        break missingId;
      }

      id = R.id.edit_cover;
      ImageView editCover = ViewBindings.findChildViewById(rootView, id);
      if (editCover == null) {
        break missingId;
      }

      id = R.id.group_pic;
      ImageView groupPic = ViewBindings.findChildViewById(rootView, id);
      if (groupPic == null) {
        break missingId;
      }

      id = R.id.group_picture_container;
      // The found view is cast to LinearLayout on assignment; a different class under
      // group_picture_container fails here with ClassCastException rather than the missing-view
      // error.
      LinearLayout groupPictureRoot = ViewBindings.findChildViewById(rootView, id);
      if (groupPictureRoot == null) {
        break missingId;
      }

      id = R.id.group_picture_scroll;
      View groupPictureScroll = ViewBindings.findChildViewById(rootView, id);
      if (groupPictureScroll == null) {
        break missingId;
      }

      id = R.id.permission_icon;
      ImageView permissionIcon = ViewBindings.findChildViewById(rootView, id);
      if (permissionIcon == null) {
        break missingId;
      }

      id = R.id.preview_video;
      View previewVideo = ViewBindings.findChildViewById(rootView, id);
      if (previewVideo == null) {
        break missingId;
      }

      id = R.id.progress_str;
      TextView progressStr = ViewBindings.findChildViewById(rootView, id);
      if (progressStr == null) {
        break missingId;
      }

      id = R.id.submit;
      View submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.upload_failure_str;
      View uploadFailureStr = ViewBindings.findChildViewById(rootView, id);
      if (uploadFailureStr == null) {
        break missingId;
      }

      id = R.id.video;
      View video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.video_cover;
      ImageView videoCover = ViewBindings.findChildViewById(rootView, id);
      if (videoCover == null) {
        break missingId;
      }

      id = R.id.video_cover_close;
      View videoCoverClose = ViewBindings.findChildViewById(rootView, id);
      if (videoCoverClose == null) {
        break missingId;
      }

      id = R.id.video_operation_root;
      // This is checked last, so its absence is reported only when all fifteen earlier lookups
      // succeeded.
      FrameLayout videoOperationRoot = ViewBindings.findChildViewById(rootView, id);
      if (videoOperationRoot == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameter order. Several neighbours share the
      // type View, so a swap would still compile while binding the wrong views.
      return new ActivityPublishBinding((LinearLayout) rootView, binding_activityDefaultHead, avPublishProgress, editCover, groupPic, groupPictureRoot, groupPictureScroll, permissionIcon, previewVideo, progressStr, submit, tvAgree, uploadFailureStr, video, videoCover, videoCoverClose, videoOperationRoot);
    }
    // getResourceName gives the full name of the stored id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
