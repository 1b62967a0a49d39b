/*
 * Gives typed access to the views of the fragment_mine layout, whose root must be a LinearLayout,
 * so callers need not call findViewById and cast each child. Control enters through inflate, which
 * inflates the layout and hands its root to bind, or through bind directly on a view that is
 * already inflated. bind looks up each of the 60 required children by id, and only when all are
 * present does it call the private constructor, which stores them with the root in final fields. A
 * missing child ends binding with a NullPointerException naming the id, so no instance exists with
 * a null view. Nothing changes after construction; the class holds references and adds no
 * behaviour to the views.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * The inflated root, kept private and exposed through getRoot; bind fills it by casting the view
   * it was given, so it is the same object the caller passed in.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * accountSecurity and llAccountSecurity are separate views under different ids (account_security
   * and oc); changing one does not affect the other.
   */
  @NonNull
  public final TextView accountSecurity;

  /**
   * Bound from R.id.c0, not from an id matching the field name, so searching the layout for the
   * field name will not find it; several other fields below are bound the same way.
   */
  @NonNull
  public final ConstraintLayout avatarParent;

  @NonNull
  public final CardView cardOpenLive;

  @NonNull
  public final CardView cardPersonHome;

  @NonNull
  public final TextView collection;

  @NonNull
  public final FrameLayout flZhonggqinghao;

  @NonNull
  public final TextView follow;

  /**
   * Declared as plain View, so bind accepts any view class under header_background, but callers
   * get only View methods without a cast.
   */
  @NonNull
  public final View headerBackground;

  @NonNull
  public final TextView history;

  @NonNull
  public final ShapeTextView iconAvatarMore;

  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final ImageView ivTag;

  /**
   * line1 to line8 are eight distinct View fields, each looked up on its own; adding another needs
   * a field, a constructor parameter and assignment, a lookup in bind and an argument in the
   * constructor call.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final View line5;

  @NonNull
  public final View line6;

  @NonNull
  public final View line7;

  @NonNull
  public final View line8;

  @NonNull
  public final LinearLayout llAboutThepaper;

  @NonNull
  public final LinearLayout llAccountSecurity;

  @NonNull
  public final LinearLayout llClearCache;

  @NonNull
  public final LinearLayout llFontSetting;

  @NonNull
  public final LinearLayout llFunctionParent;

  /**
   * Typed FrameLayout despite the ll prefix, so the element under ll_login must be a FrameLayout
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout llLogin;

  @NonNull
  public final LinearLayout llOneKeyConfirm;

  @NonNull
  public final LinearLayout llOpenZhonggqinghao;

  @NonNull
  public final LinearLayout llPrivacySetting;

  @NonNull
  public final LinearLayout llPushSetting;

  /**
   * Typed ConstraintLayout and bound from R.id.Hd; the same type rule applies as for llLogin.
   */
  @NonNull
  public final ConstraintLayout llSign;

  @NonNull
  public final LinearLayout llUserInstructions;

  @NonNull
  public final FrameLayout llZhonggqinghao;

  /**
   * Typed SmartRefreshLayout, so the layout must use that class or a subclass under the
   * mSmartRefreshLayout id.
   */
  @NonNull
  public final SmartRefreshLayout mSmartRefreshLayout;

  @NonNull
  public final TextView mineAct;

  @NonNull
  public final TextView oneKeyConfirm;

  @NonNull
  public final ProgressBar processLevel;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Plain View like headerBackground, so any view class under state_bar is accepted.
   */
  @NonNull
  public final View stateBar;

  @NonNull
  public final TextView tvAboutThepaper;

  @NonNull
  public final TextView tvCacheSize;

  @NonNull
  public final TextView tvClearCache;

  @NonNull
  public final TextView tvFans;

  @NonNull
  public final TextView tvFansValue;

  @NonNull
  public final TextView tvFont;

  @NonNull
  public final TextView tvFontLevel;

  @NonNull
  public final TextView tvGaunzhu;

  @NonNull
  public final TextView tvGaunzhuValue;

  /**
   * ivLevel, tvLevel and processLevel are three separate views under iv_level, tv_level and
   * process_level.
   */
  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvLevelTips;

  @NonNull
  public final TextView tvLoginPoint;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvOpenZhongqinghao;

  @NonNull
  public final TextView tvPrivacySetting;

  @NonNull
  public final TextView tvPushSetting;

  @NonNull
  public final TextView tvSign;

  @NonNull
  public final TextView tvUnread;

  @NonNull
  public final TextView tvUserInstructions;

  @NonNull
  public final TextView tvUsername;

  private FragmentMineBinding(@NonNull LinearLayout rootView, @NonNull TextView accountSecurity,
      @NonNull ConstraintLayout avatarParent, @NonNull CardView cardOpenLive,
      @NonNull CardView cardPersonHome, @NonNull TextView collection,
      @NonNull FrameLayout flZhonggqinghao, @NonNull TextView follow,
      @NonNull View headerBackground, @NonNull TextView history,
      @NonNull ShapeTextView iconAvatarMore, @NonNull ShapeableImageView ivAvatar,
      @NonNull ImageView ivLevel, @NonNull ImageView ivTag, @NonNull View line1, @NonNull View line2,
      @NonNull View line3, @NonNull View line4, @NonNull View line5, @NonNull View line6,
      @NonNull View line7, @NonNull View line8, @NonNull LinearLayout llAboutThepaper,
      @NonNull LinearLayout llAccountSecurity, @NonNull LinearLayout llClearCache,
      @NonNull LinearLayout llFontSetting, @NonNull LinearLayout llFunctionParent,
      @NonNull FrameLayout llLogin, @NonNull LinearLayout llOneKeyConfirm,
      @NonNull LinearLayout llOpenZhonggqinghao, @NonNull LinearLayout llPrivacySetting,
      @NonNull LinearLayout llPushSetting, @NonNull ConstraintLayout llSign,
      @NonNull LinearLayout llUserInstructions, @NonNull FrameLayout llZhonggqinghao,
      @NonNull SmartRefreshLayout mSmartRefreshLayout, @NonNull TextView mineAct,
      @NonNull TextView oneKeyConfirm, @NonNull ProgressBar processLevel,
      @NonNull NestedScrollView scrollView, @NonNull View stateBar,
      @NonNull TextView tvAboutThepaper, @NonNull TextView tvCacheSize,
      @NonNull TextView tvClearCache, @NonNull TextView tvFans, @NonNull TextView tvFansValue,
      @NonNull TextView tvFont, @NonNull TextView tvFontLevel, @NonNull TextView tvGaunzhu,
      @NonNull TextView tvGaunzhuValue, @NonNull TextView tvLevel, @NonNull TextView tvLevelTips,
      @NonNull TextView tvLoginPoint, @NonNull TextView tvMessage,
      @NonNull TextView tvOpenZhongqinghao, @NonNull TextView tvPrivacySetting,
      @NonNull TextView tvPushSetting, @NonNull TextView tvSign, @NonNull TextView tvUnread,
      @NonNull TextView tvUserInstructions, @NonNull TextView tvUsername) {
    // Only stores references with no null checks; @NonNull is not enforced at runtime, and bind
    // has already rejected every null before calling here.
    this.rootView = rootView;
    this.accountSecurity = accountSecurity;
    this.avatarParent = avatarParent;
    this.cardOpenLive = cardOpenLive;
    this.cardPersonHome = cardPersonHome;
    this.collection = collection;
    this.flZhonggqinghao = flZhonggqinghao;
    this.follow = follow;
    this.headerBackground = headerBackground;
    this.history = history;
    this.iconAvatarMore = iconAvatarMore;
    this.ivAvatar = ivAvatar;
    this.ivLevel = ivLevel;
    this.ivTag = ivTag;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.line7 = line7;
    this.line8 = line8;
    this.llAboutThepaper = llAboutThepaper;
    this.llAccountSecurity = llAccountSecurity;
    this.llClearCache = llClearCache;
    this.llFontSetting = llFontSetting;
    this.llFunctionParent = llFunctionParent;
    this.llLogin = llLogin;
    this.llOneKeyConfirm = llOneKeyConfirm;
    this.llOpenZhonggqinghao = llOpenZhonggqinghao;
    this.llPrivacySetting = llPrivacySetting;
    this.llPushSetting = llPushSetting;
    this.llSign = llSign;
    this.llUserInstructions = llUserInstructions;
    this.llZhonggqinghao = llZhonggqinghao;
    this.mSmartRefreshLayout = mSmartRefreshLayout;
    this.mineAct = mineAct;
    this.oneKeyConfirm = oneKeyConfirm;
    this.processLevel = processLevel;
    this.scrollView = scrollView;
    this.stateBar = stateBar;
    this.tvAboutThepaper = tvAboutThepaper;
    this.tvCacheSize = tvCacheSize;
    this.tvClearCache = tvClearCache;
    this.tvFans = tvFans;
    this.tvFansValue = tvFansValue;
    this.tvFont = tvFont;
    this.tvFontLevel = tvFontLevel;
    this.tvGaunzhu = tvGaunzhu;
    this.tvGaunzhuValue = tvGaunzhuValue;
    this.tvLevel = tvLevel;
    this.tvLevelTips = tvLevelTips;
    this.tvLoginPoint = tvLoginPoint;
    this.tvMessage = tvMessage;
    this.tvOpenZhongqinghao = tvOpenZhongqinghao;
    this.tvPrivacySetting = tvPrivacySetting;
    this.tvPushSetting = tvPushSetting;
    this.tvSign = tvSign;
    this.tvUnread = tvUnread;
    this.tvUserInstructions = tvUserInstructions;
    this.tvUsername = tvUsername;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers can use LinearLayout
   * methods on the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The same object bind received, so getRoot().findViewById reaches the same children held in
    // the fields.
    return rootView;
  }

  /**
   * Inflates without a parent, so the inflater builds no LayoutParams from the root's layout_
   * attributes and the root is not attached anywhere; the caller must add it to a hierarchy
   * itself.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates fragment_mine and binds it; parent may be null only when attachToParent is false,
   * because addView is called on it otherwise.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching is wanted, so the inflater returns the
    // layout's own root rather than parent and bind receives the LinearLayout; parent is still
    // passed so the root gets LayoutParams built for that parent's type.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      // Attaching happens before binding, so if a required child is missing, bind throws after the
      // root has already been added to parent.
      parent.addView(root);
    }
    // Inflated and pre-inflated roots pass through the same bind, so both get identical checks.
    return bind(root);
  }

  /**
   * Binds an existing fragment_mine root, which must be a LinearLayout containing every required
   * id; a missing id gives a NullPointerException, and a root of another class gives a
   * ClassCastException at the constructor call.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the search.
    int id;
    // A labelled block: each break jumps past the return to the throw below, leaving id set to the
    // lookup that failed. The String called missingId below does not clash with the label, since
    // Java keeps labels and variable names apart.
    missingId: {
      id = R.id.account_security;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment; a view of another class under this id throws ClassCastException here instead
      // of reaching the null check.
      TextView accountSecurity = ViewBindings.findChildViewById(rootView, id);
      if (accountSecurity == null) {
        break missingId;
      }

      // From here on, several ids differ from the field names (c0, h1, i1, q2 and others); when a
      // layout id is renamed, the R.id reference here must change, not the field.
      id = R.id.c0;
      ConstraintLayout avatarParent = ViewBindings.findChildViewById(rootView, id);
      if (avatarParent == null) {
        break missingId;
      }

      id = R.id.h1;
      CardView cardOpenLive = ViewBindings.findChildViewById(rootView, id);
      if (cardOpenLive == null) {
        break missingId;
      }

      id = R.id.i1;
      CardView cardPersonHome = ViewBindings.findChildViewById(rootView, id);
      if (cardPersonHome == null) {
        break missingId;
      }

      id = R.id.q2;
      TextView collection = ViewBindings.findChildViewById(rootView, id);
      if (collection == null) {
        break missingId;
      }

      id = R.id.fl_zhonggqinghao;
      FrameLayout flZhonggqinghao = ViewBindings.findChildViewById(rootView, id);
      if (flZhonggqinghao == null) {
        break missingId;
      }

      id = R.id.h5;
      TextView follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      // Any view class passes here; only a null result stops binding.
      id = R.id.header_background;
      View headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.p6;
      TextView history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.icon_avatar_more;
      ShapeTextView iconAvatarMore = ViewBindings.findChildViewById(rootView, id);
      if (iconAvatarMore == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_level;
      ImageView ivLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      // The order of lookups decides only which id is reported when several are missing, since the
      // first null stops the search; if line3 and tv_username were both absent, the message would
      // name line3.
      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line5;
      View line5 = ViewBindings.findChildViewById(rootView, id);
      if (line5 == null) {
        break missingId;
      }

      id = R.id.line6;
      View line6 = ViewBindings.findChildViewById(rootView, id);
      if (line6 == null) {
        break missingId;
      }

      id = R.id.line7;
      View line7 = ViewBindings.findChildViewById(rootView, id);
      if (line7 == null) {
        break missingId;
      }

      id = R.id.line8;
      View line8 = ViewBindings.findChildViewById(rootView, id);
      if (line8 == null) {
        break missingId;
      }

      id = R.id.nc;
      LinearLayout llAboutThepaper = ViewBindings.findChildViewById(rootView, id);
      if (llAboutThepaper == null) {
        break missingId;
      }

      id = R.id.oc;
      LinearLayout llAccountSecurity = ViewBindings.findChildViewById(rootView, id);
      if (llAccountSecurity == null) {
        break missingId;
      }

      // R.id names are case-sensitive, so Dc, Hd, Wd and Ze must keep their capital letters to
      // match the layout ids.
      id = R.id.Dc;
      LinearLayout llClearCache = ViewBindings.findChildViewById(rootView, id);
      if (llClearCache == null) {
        break missingId;
      }

      id = R.id.ll_font_setting;
      LinearLayout llFontSetting = ViewBindings.findChildViewById(rootView, id);
      if (llFontSetting == null) {
        break missingId;
      }

      id = R.id.ll_function_parent;
      LinearLayout llFunctionParent = ViewBindings.findChildViewById(rootView, id);
      if (llFunctionParent == null) {
        break missingId;
      }

      id = R.id.ll_login;
      // ll_login is read as FrameLayout here; the field and constructor parameter use the same
      // type, so changing one without the others breaks compilation.
      FrameLayout llLogin = ViewBindings.findChildViewById(rootView, id);
      if (llLogin == null) {
        break missingId;
      }

      id = R.id.ll_one_key_confirm;
      LinearLayout llOneKeyConfirm = ViewBindings.findChildViewById(rootView, id);
      if (llOneKeyConfirm == null) {
        break missingId;
      }

      id = R.id.sd;
      LinearLayout llOpenZhonggqinghao = ViewBindings.findChildViewById(rootView, id);
      if (llOpenZhonggqinghao == null) {
        break missingId;
      }

      id = R.id.wd;
      LinearLayout llPrivacySetting = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacySetting == null) {
        break missingId;
      }

      id = R.id.xd;
      LinearLayout llPushSetting = ViewBindings.findChildViewById(rootView, id);
      if (llPushSetting == null) {
        break missingId;
      }

      id = R.id.Hd;
      ConstraintLayout llSign = ViewBindings.findChildViewById(rootView, id);
      if (llSign == null) {
        break missingId;
      }

      id = R.id.Wd;
      LinearLayout llUserInstructions = ViewBindings.findChildViewById(rootView, id);
      if (llUserInstructions == null) {
        break missingId;
      }

      id = R.id.ll_zhonggqinghao;
      FrameLayout llZhonggqinghao = ViewBindings.findChildViewById(rootView, id);
      if (llZhonggqinghao == null) {
        break missingId;
      }

      id = R.id.mSmartRefreshLayout;
      // The id here matches the field name exactly, m prefix included.
      SmartRefreshLayout mSmartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (mSmartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.Ze;
      TextView mineAct = ViewBindings.findChildViewById(rootView, id);
      if (mineAct == null) {
        break missingId;
      }

      id = R.id.ag;
      TextView oneKeyConfirm = ViewBindings.findChildViewById(rootView, id);
      if (oneKeyConfirm == null) {
        break missingId;
      }

      id = R.id.process_level;
      ProgressBar processLevel = ViewBindings.findChildViewById(rootView, id);
      if (processLevel == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // A plain ScrollView in the layout would fail the cast at this assignment, since the
      // declared type is NestedScrollView.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.state_bar;
      View stateBar = ViewBindings.findChildViewById(rootView, id);
      if (stateBar == null) {
        break missingId;
      }

      id = R.id.tv_about_thepaper;
      TextView tvAboutThepaper = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutThepaper == null) {
        break missingId;
      }

      id = R.id.tv_cache_size;
      TextView tvCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCacheSize == null) {
        break missingId;
      }

      id = R.id.tv_clear_cache;
      TextView tvClearCache = ViewBindings.findChildViewById(rootView, id);
      if (tvClearCache == null) {
        break missingId;
      }

      id = R.id.tv_fans;
      TextView tvFans = ViewBindings.findChildViewById(rootView, id);
      if (tvFans == null) {
        break missingId;
      }

      id = R.id.tv_fans_value;
      TextView tvFansValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFansValue == null) {
        break missingId;
      }

      id = R.id.tv_font;
      TextView tvFont = ViewBindings.findChildViewById(rootView, id);
      if (tvFont == null) {
        break missingId;
      }

      id = R.id.tv_font_level;
      TextView tvFontLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvFontLevel == null) {
        break missingId;
      }

      id = R.id.mo;
      TextView tvGaunzhu = ViewBindings.findChildViewById(rootView, id);
      if (tvGaunzhu == null) {
        break missingId;
      }

      id = R.id.no;
      TextView tvGaunzhuValue = ViewBindings.findChildViewById(rootView, id);
      if (tvGaunzhuValue == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_level_tips;
      TextView tvLevelTips = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelTips == null) {
        break missingId;
      }

      id = R.id.tv_login_point;
      TextView tvLoginPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginPoint == null) {
        break missingId;
      }

      id = R.id.gp;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_open_zhongqinghao;
      TextView tvOpenZhongqinghao = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenZhongqinghao == null) {
        break missingId;
      }

      id = R.id.tv_privacy_setting;
      TextView tvPrivacySetting = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacySetting == null) {
        break missingId;
      }

      id = R.id.tv_push_setting;
      TextView tvPushSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvPushSetting == null) {
        break missingId;
      }

      id = R.id.hq;
      TextView tvSign = ViewBindings.findChildViewById(rootView, id);
      if (tvSign == null) {
        break missingId;
      }

      id = R.id.tv_unread;
      TextView tvUnread = ViewBindings.findChildViewById(rootView, id);
      if (tvUnread == null) {
        break missingId;
      }

      id = R.id.tv_user_instructions;
      TextView tvUserInstructions = ViewBindings.findChildViewById(rootView, id);
      if (tvUserInstructions == null) {
        break missingId;
      }

      id = R.id.tv_username;
      // The last required lookup; once it passes, every local passed to the constructor is
      // non-null.
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all lookups succeed, so a root of the wrong class is
      // reported only when every child is present. The argument order must match the constructor's
      // parameter order one for one.
      return new FragmentMineBinding((LinearLayout) rootView, accountSecurity, avatarParent,
          cardOpenLive, cardPersonHome, collection, flZhonggqinghao, follow, headerBackground,
          history, iconAvatarMore, ivAvatar, ivLevel, ivTag, line1, line2, line3, line4, line5,
          line6, line7, line8, llAboutThepaper, llAccountSecurity, llClearCache, llFontSetting,
          llFunctionParent, llLogin, llOneKeyConfirm, llOpenZhonggqinghao, llPrivacySetting,
          llPushSetting, llSign, llUserInstructions, llZhonggqinghao, mSmartRefreshLayout, mineAct,
          oneKeyConfirm, processLevel, scrollView, stateBar, tvAboutThepaper, tvCacheSize,
          tvClearCache, tvFans, tvFansValue, tvFont, tvFontLevel, tvGaunzhu, tvGaunzhuValue,
          tvLevel, tvLevelTips, tvLoginPoint, tvMessage, tvOpenZhongqinghao, tvPrivacySetting,
          tvPushSetting, tvSign, tvUnread, tvUserInstructions, tvUsername);
    }
    // Reached only through a break, so id still holds the one lookup that returned null. The name
    // comes back in package:type/entry form, so a missing tv_username is reported as "Missing
    // required view with ID: com.belvaren.zqzx:id/tv_username".
    String missingId = rootView.getResources().getResourceName(id);
    // bind does not catch this exception, so it also leaves both inflate overloads, after the
    // layout has been inflated.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
