/*
 * Binds the activity_st_edit_user layout, collecting nineteen required child views under its
 * LinearLayout root into public final fields, among them a ShapeableImageView, a WaterMarkView and
 * a BetterNestedScrollView. The inflate overloads create the tree and delegate to bind, which
 * checks IDs one after another from desc_container to v_top_bar and throws naming the first one
 * not found; a successful bind therefore guarantees every field is non-null.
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
import androidx.core.BetterNestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.library.watermark.WaterMarkView;
import com.belvaren.zqzx.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding for layout activity_st_edit_user.
 */
public final class ActivityStEditUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as FrameLayout, so the bound view must be that class or a subclass;
   * desc_container_before is kept only as a plain View.
   */
  @NonNull
  public final FrameLayout descContainer;

  @NonNull
  public final View descContainerBefore;

  /**
   * A ShapeableImageView rather than a plain ImageView, so callers can use its shape appearance
   * methods without casting.
   */
  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEditAvatar;

  @NonNull
  public final ImageView ivRendaAuthStatus;

  @NonNull
  public final ImageView ivStAvatar;

  @NonNull
  public final WaterMarkView mWaterMarkView;

  /**
   * Held as BetterNestedScrollView, so a layout that uses another scroll class for scroll_view
   * fails the cast in bind.
   */
  @NonNull
  public final BetterNestedScrollView scrollView;

  @NonNull
  public final TextView tvAuthPrompt;

  @NonNull
  public final TextView tvRendaAuthStatus;

  @NonNull
  public final TextView tvRendaIntro;

  @NonNull
  public final TextView tvRendaMore;

  @NonNull
  public final TextView tvRendaName;

  @NonNull
  public final TextView tvStIntro;

  @NonNull
  public final TextView tvStName;

  @NonNull
  public final TextView tvTitle;

  /**
   * vStatus and vTopBar are bound as plain Views, so only their presence, not their class, is
   * checked.
   */
  @NonNull
  public final View vStatus;

  @NonNull
  public final View vTopBar;

  /**
   * Private, so bind is the only way to obtain an instance and every argument has passed its null
   * check before being stored; the parameter order must match the call at the end of bind.
   */
  private ActivityStEditUserBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout descContainer, @NonNull View descContainerBefore, @NonNull ShapeableImageView ivAvatar, @NonNull ImageView ivBack, @NonNull ImageView ivEditAvatar, @NonNull ImageView ivRendaAuthStatus, @NonNull ImageView ivStAvatar, @NonNull WaterMarkView mWaterMarkView, @NonNull BetterNestedScrollView scrollView, @NonNull TextView tvAuthPrompt, @NonNull TextView tvRendaAuthStatus, @NonNull TextView tvRendaIntro, @NonNull TextView tvRendaMore, @NonNull TextView tvRendaName, @NonNull TextView tvStIntro, @NonNull TextView tvStName, @NonNull TextView tvTitle, @NonNull View vStatus, @NonNull View vTopBar) {
    this.rootView = rootView;
    this.descContainer = descContainer;
    this.descContainerBefore = descContainerBefore;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.ivEditAvatar = ivEditAvatar;
    this.ivRendaAuthStatus = ivRendaAuthStatus;
    this.ivStAvatar = ivStAvatar;
    this.mWaterMarkView = mWaterMarkView;
    this.scrollView = scrollView;
    this.tvAuthPrompt = tvAuthPrompt;
    this.tvRendaAuthStatus = tvRendaAuthStatus;
    this.tvRendaIntro = tvRendaIntro;
    this.tvRendaMore = tvRendaMore;
    this.tvRendaName = tvRendaName;
    this.tvStIntro = tvStIntro;
    this.tvStName = tvStName;
    this.tvTitle = tvTitle;
    this.vStatus = vStatus;
    this.vTopBar = vTopBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStEditUserBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes a null parent and no attach, so the root receives no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStEditUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent only when requested; attaching with a null parent
    // throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.activity_st_edit_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStEditUserBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump past the constructor call to the error path with id
    // still set to that lookup's ID; with iv_back missing, for instance, desc_container through
    // iv_avatar are found, the jump happens, and iv_edit_avatar onward are skipped.
    missingId: {
      id = R.id.desc_container;
      FrameLayout descContainer = ViewBindings.findChildViewById(rootView, id);
      if (descContainer == null) {
        break missingId;
      }

      id = R.id.desc_container_before;
      View descContainerBefore = ViewBindings.findChildViewById(rootView, id);
      if (descContainerBefore == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      // The generic result of findChildViewById is cast to the variable's type on assignment, so a
      // mismatched class throws ClassCastException instead of reaching the null check.
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_edit_avatar;
      ImageView ivEditAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivEditAvatar == null) {
        break missingId;
      }

      id = R.id.iv_renda_auth_status;
      ImageView ivRendaAuthStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivRendaAuthStatus == null) {
        break missingId;
      }

      id = R.id.iv_st_avatar;
      ImageView ivStAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivStAvatar == null) {
        break missingId;
      }
      id = R.id.mWaterMarkView;
      WaterMarkView mWaterMarkView = ViewBindings.findChildViewById(rootView, id);
      if (mWaterMarkView == null) {
        break missingId;
      }
      id = R.id.scroll_view;
      BetterNestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_auth_prompt;
      TextView tvAuthPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthPrompt == null) {
        break missingId;
      }

      id = R.id.tv_renda_auth_status;
      TextView tvRendaAuthStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRendaAuthStatus == null) {
        break missingId;
      }

      id = R.id.tv_renda_intro;
      TextView tvRendaIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvRendaIntro == null) {
        break missingId;
      }

      id = R.id.tv_renda_more;
      TextView tvRendaMore = ViewBindings.findChildViewById(rootView, id);
      if (tvRendaMore == null) {
        break missingId;
      }

      id = R.id.tv_renda_name;
      TextView tvRendaName = ViewBindings.findChildViewById(rootView, id);
      if (tvRendaName == null) {
        break missingId;
      }

      id = R.id.tv_st_intro;
      TextView tvStIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvStIntro == null) {
        break missingId;
      }

      id = R.id.tv_st_name;
      TextView tvStName = ViewBindings.findChildViewById(rootView, id);
      if (tvStName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_status;
      View vStatus = ViewBindings.findChildViewById(rootView, id);
      if (vStatus == null) {
        break missingId;
      }

      id = R.id.v_top_bar;
      View vTopBar = ViewBindings.findChildViewById(rootView, id);
      if (vTopBar == null) {
        break missingId;
      }

      // Nineteen arguments in field order; swapping two of the same type, such as two TextViews,
      // would still compile but wire the wrong views.
      return new ActivityStEditUserBinding((LinearLayout) rootView, descContainer, descContainerBefore, ivAvatar, ivBack, ivEditAvatar, ivRendaAuthStatus, ivStAvatar, mWaterMarkView, scrollView, tvAuthPrompt, tvRendaAuthStatus, tvRendaIntro, tvRendaMore, tvRendaName, tvStIntro, tvStName, tvTitle, vStatus, vTopBar);
    }
    // getResourceName yields the package:id/entry form, so the exception text ends in the missing
    // entry, e.g. id/iv_back; an ID with no resource name would make this call throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
