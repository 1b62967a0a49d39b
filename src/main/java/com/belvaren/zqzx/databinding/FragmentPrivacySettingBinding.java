/*
 * Holds direct references to the views of the privacy setting layout, whose root is a
 * LinearLayout. It keeps a nested binding for an included toolbar layout, an options container,
 * four ConstraintLayout rows, four arrow images and fourteen TextViews, twelve of them named for
 * camera, microphone, phone and storage space. Both inflate overloads lead to bind, which runs 24
 * ID lookups in the order the fields are declared and builds the instance only after all of them
 * succeed. The first missing child ends binding with a NullPointerException carrying its resource
 * name.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class FragmentPrivacySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowRightCameraOpen;

  @NonNull
  public final ImageView arrowRightMicrophoneOpen;

  @NonNull
  public final ImageView arrowRightOpen;

  @NonNull
  public final ImageView arrowRightPhoneOpen;

  /**
   * This nested binding is created in bind from the included view's root, and the toolbar layout's
   * own children are reached through it rather than through fields here.
   */
  @NonNull
  public final UserInfoTitleBinding includedToolbar;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final ConstraintLayout rlCamera;

  @NonNull
  public final ConstraintLayout rlMicrophone;

  @NonNull
  public final ConstraintLayout rlPhoneState;

  @NonNull
  public final ConstraintLayout rlStorageSpace;

  @NonNull
  public final TextView shareWeek;

  @NonNull
  public final TextView tvCamera;

  @NonNull
  public final TextView tvCameraInfo;

  @NonNull
  public final TextView tvCameraOpen;

  @NonNull
  public final TextView tvMicrophone;

  @NonNull
  public final TextView tvMicrophoneInfo;

  @NonNull
  public final TextView tvMicrophoneOpen;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPhoneInfo;

  @NonNull
  public final TextView tvPhoneOpen;

  @NonNull
  public final TextView tvStorageSpace;

  @NonNull
  public final TextView tvStorageSpaceInfo;

  @NonNull
  public final TextView tvStorageSpaceOpen;

  /**
   * The constructor is private and takes 25 parameters in the order bind passes them, so instances
   * come only from bind or the inflate overloads.
   */
  private FragmentPrivacySettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrowRightCameraOpen, @NonNull ImageView arrowRightMicrophoneOpen,
      @NonNull ImageView arrowRightOpen, @NonNull ImageView arrowRightPhoneOpen,
      @NonNull UserInfoTitleBinding includedToolbar, @NonNull LinearLayout optionsLayout,
      @NonNull TextView privacyPolicy, @NonNull ConstraintLayout rlCamera,
      @NonNull ConstraintLayout rlMicrophone, @NonNull ConstraintLayout rlPhoneState,
      @NonNull ConstraintLayout rlStorageSpace, @NonNull TextView shareWeek,
      @NonNull TextView tvCamera, @NonNull TextView tvCameraInfo, @NonNull TextView tvCameraOpen,
      @NonNull TextView tvMicrophone, @NonNull TextView tvMicrophoneInfo,
      @NonNull TextView tvMicrophoneOpen, @NonNull TextView tvPhone, @NonNull TextView tvPhoneInfo,
      @NonNull TextView tvPhoneOpen, @NonNull TextView tvStorageSpace,
      @NonNull TextView tvStorageSpaceInfo, @NonNull TextView tvStorageSpaceOpen) {
    this.rootView = rootView;
    this.arrowRightCameraOpen = arrowRightCameraOpen;
    this.arrowRightMicrophoneOpen = arrowRightMicrophoneOpen;
    this.arrowRightOpen = arrowRightOpen;
    this.arrowRightPhoneOpen = arrowRightPhoneOpen;
    this.includedToolbar = includedToolbar;
    this.optionsLayout = optionsLayout;
    this.privacyPolicy = privacyPolicy;
    this.rlCamera = rlCamera;
    this.rlMicrophone = rlMicrophone;
    this.rlPhoneState = rlPhoneState;
    this.rlStorageSpace = rlStorageSpace;
    this.shareWeek = shareWeek;
    this.tvCamera = tvCamera;
    this.tvCameraInfo = tvCameraInfo;
    this.tvCameraOpen = tvCameraOpen;
    this.tvMicrophone = tvMicrophone;
    this.tvMicrophoneInfo = tvMicrophoneInfo;
    this.tvMicrophoneOpen = tvMicrophoneOpen;
    this.tvPhone = tvPhone;
    this.tvPhoneInfo = tvPhoneInfo;
    this.tvPhoneOpen = tvPhoneOpen;
    this.tvStorageSpace = tvStorageSpace;
    this.tvStorageSpaceInfo = tvStorageSpaceInfo;
    this.tvStorageSpaceOpen = tvStorageSpaceOpen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivacySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with a null parent and no attaching, so the returned root is detached and has
    // no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivacySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, since attaching would make it return the parent. The
    // parent only provides layout params, and bind must receive the inflated root.
    View root = inflater.inflate(R.layout.fragment_privacy_setting, parent, false);
    // Manual attaching needs a non-null parent, and a null one with a true flag throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacySettingBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    // id is assigned before every lookup, so a break leaves it on the view that was not found.
    // Checks follow the field order, so if both rlCamera and tvStorageSpaceOpen are missing, the
    // message names rlCamera.
    missingId: {
      // The four arrow images come first, so a missing arrow is reported before any other missing
      // child.
      id = R.id.arrowRightCameraOpen;
      ImageView arrowRightCameraOpen = ViewBindings.findChildViewById(rootView, id);
      if (arrowRightCameraOpen == null) {
        break missingId;
      }

      id = R.id.arrowRightMicrophoneOpen;
      ImageView arrowRightMicrophoneOpen = ViewBindings.findChildViewById(rootView, id);
      if (arrowRightMicrophoneOpen == null) {
        break missingId;
      }

      id = R.id.arrowRightOpen;
      ImageView arrowRightOpen = ViewBindings.findChildViewById(rootView, id);
      if (arrowRightOpen == null) {
        break missingId;
      }

      id = R.id.arrowRightPhoneOpen;
      ImageView arrowRightPhoneOpen = ViewBindings.findChildViewById(rootView, id);
      if (arrowRightPhoneOpen == null) {
        break missingId;
      }

      id = R.id.includedToolbar;
      // The include is looked up as a plain View because it is only passed to the nested binding
      // below and is never stored itself.
      View includedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includedToolbar == null) {
        break missingId;
      }
      // The nested bind resolves the include's own children, and the lookups after this one run
      // only once it returns.
      UserInfoTitleBinding binding_includedToolbar = UserInfoTitleBinding.bind(includedToolbar);

      id = R.id.optionsLayout;
      // The generic lookup returns whatever type the assignment asks for. A view with this ID but
      // a different class fails here with ClassCastException, not with the missing-view message.
      LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.privacyPolicy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      // The four ConstraintLayout rows are checked before their tv text views, so a missing row is
      // reported ahead of any missing tv view.
      id = R.id.rlCamera;
      ConstraintLayout rlCamera = ViewBindings.findChildViewById(rootView, id);
      if (rlCamera == null) {
        break missingId;
      }

      id = R.id.rlMicrophone;
      ConstraintLayout rlMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (rlMicrophone == null) {
        break missingId;
      }

      id = R.id.rlPhoneState;
      ConstraintLayout rlPhoneState = ViewBindings.findChildViewById(rootView, id);
      if (rlPhoneState == null) {
        break missingId;
      }

      id = R.id.rlStorageSpace;
      ConstraintLayout rlStorageSpace = ViewBindings.findChildViewById(rootView, id);
      if (rlStorageSpace == null) {
        break missingId;
      }

      id = R.id.shareWeek;
      TextView shareWeek = ViewBindings.findChildViewById(rootView, id);
      if (shareWeek == null) {
        break missingId;
      }

      id = R.id.tvCamera;
      TextView tvCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera == null) {
        break missingId;
      }

      id = R.id.tvCameraInfo;
      TextView tvCameraInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraInfo == null) {
        break missingId;
      }

      id = R.id.tvCameraOpen;
      TextView tvCameraOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraOpen == null) {
        break missingId;
      }

      id = R.id.tvMicrophone;
      TextView tvMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (tvMicrophone == null) {
        break missingId;
      }

      id = R.id.tvMicrophoneInfo;
      TextView tvMicrophoneInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvMicrophoneInfo == null) {
        break missingId;
      }

      id = R.id.tvMicrophoneOpen;
      TextView tvMicrophoneOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvMicrophoneOpen == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvPhoneInfo;
      TextView tvPhoneInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneInfo == null) {
        break missingId;
      }

      id = R.id.tvPhoneOpen;
      TextView tvPhoneOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneOpen == null) {
        break missingId;
      }

      id = R.id.tvStorageSpace;
      TextView tvStorageSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageSpace == null) {
        break missingId;
      }

      id = R.id.tvStorageSpaceInfo;
      TextView tvStorageSpaceInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageSpaceInfo == null) {
        break missingId;
      }

      // This is the last of the 24 checks, and falling through it means every required child was
      // found.
      id = R.id.tvStorageSpaceOpen;
      TextView tvStorageSpaceOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageSpaceOpen == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout, otherwise ClassCastException is
      // thrown here even though every lookup passed.
      return new FragmentPrivacySettingBinding((LinearLayout) rootView, arrowRightCameraOpen,
          arrowRightMicrophoneOpen, arrowRightOpen, arrowRightPhoneOpen, binding_includedToolbar,
          optionsLayout, privacyPolicy, rlCamera, rlMicrophone, rlPhoneState, rlStorageSpace,
          shareWeek, tvCamera, tvCameraInfo, tvCameraOpen, tvMicrophone, tvMicrophoneInfo,
          tvMicrophoneOpen, tvPhone, tvPhoneInfo, tvPhoneOpen, tvStorageSpace, tvStorageSpaceInfo,
          tvStorageSpaceOpen);
    }
    // This is reached only by a break, and getResourceName maps the stored numeric ID to its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
