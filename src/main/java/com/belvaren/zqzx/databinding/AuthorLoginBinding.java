/*
 * Binds the author_login layout: a LinearLayout root holding one TextView and three ImageViews.
 * inflate creates the view tree and passes it to bind, which resolves each child in a fixed order.
 * bind either returns a fully populated binding or throws, naming the first id it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class AuthorLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageVerify;

  @NonNull
  public final ImageView qqLogin;

  @NonNull
  public final ImageView weiboLogin;

  @NonNull
  public final ImageView weixinLogin;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so the public fields
   * are never null on a constructed instance.
   */
  private AuthorLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView messageVerify,
      @NonNull ImageView qqLogin, @NonNull ImageView weiboLogin,
      @NonNull ImageView weixinLogin) {
    this.rootView = rootView;
    this.messageVerify = messageVerify;
    this.qqLogin = qqLogin;
    this.weiboLogin = weiboLogin;
    this.weixinLogin = weixinLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthorLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when a parent is given, so parent only supplies
    // layout params. When attachToParent is true, parent must not be null, because addView is then
    // called on it.
    View root = inflater.inflate(R.layout.author_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup. For example, if both qq_login and weibo_login were
    // absent, the search stops at qq_login and the exception names it; weibo_login is never
    // searched.
    missingId: {
      id = R.id.message_verify;
      TextView messageVerify = ViewBindings.findChildViewById(rootView, id);
      if (messageVerify == null) {
        break missingId;
      }

      id = R.id.qq_login;
      ImageView qqLogin = ViewBindings.findChildViewById(rootView, id);
      if (qqLogin == null) {
        break missingId;
      }

      id = R.id.weibo_login;
      ImageView weiboLogin = ViewBindings.findChildViewById(rootView, id);
      if (weiboLogin == null) {
        break missingId;
      }

      id = R.id.weixin_login;
      ImageView weixinLogin = ViewBindings.findChildViewById(rootView, id);
      if (weixinLogin == null) {
        break missingId;
      }

      return new AuthorLoginBinding((LinearLayout) rootView, messageVerify, qqLogin, weiboLogin,
          weixinLogin);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows a
    // readable name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
