/*
 * Holds typed references to the views of the item_guanzhu_empty layout: a FrameLayout root with a
 * LinearLayout, an ImageView and three TextViews. Both inflate methods end in bind, which looks up
 * the five views in a fixed order. It throws a NullPointerException naming the first one it cannot
 * find, so a returned binding has no null fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class ItemGuanzhuEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout emptyClick;

  @NonNull
  public final ImageView emptyImg;

  @NonNull
  public final TextView emptyMsg;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final TextView login;

  /**
   * Only bind calls this, after all five lookups have succeeded.
   */
  private ItemGuanzhuEmptyBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout emptyClick,
      @NonNull ImageView emptyImg, @NonNull TextView emptyMsg, @NonNull TextView emptyTitle,
      @NonNull TextView login) {
    this.rootView = rootView;
    this.emptyClick = emptyClick;
    this.emptyImg = emptyImg;
    this.emptyMsg = emptyMsg;
    this.emptyTitle = emptyTitle;
    this.login = login;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuanzhuEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGuanzhuEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root, so parent only supplies layout params. The addView
    // below does the attaching, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_guanzhu_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order empty_click, empty_img, empty_msg, empty_title, login. The root must
   * be a FrameLayout, or the cast at the return throws ClassCastException.
   */
  @NonNull
  public static ItemGuanzhuEmptyBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out and is reported by its ID.
    int id;
    missingId: {
      id = R.id.empty_click;
      LinearLayout emptyClick = ViewBindings.findChildViewById(rootView, id);
      if (emptyClick == null) {
        break missingId;
      }

      id = R.id.empty_img;
      ImageView emptyImg = ViewBindings.findChildViewById(rootView, id);
      if (emptyImg == null) {
        break missingId;
      }

      id = R.id.empty_msg;
      TextView emptyMsg = ViewBindings.findChildViewById(rootView, id);
      if (emptyMsg == null) {
        break missingId;
      }

      id = R.id.empty_title;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      return new ItemGuanzhuEmptyBinding((FrameLayout) rootView, emptyClick, emptyImg, emptyMsg,
          emptyTitle, login);
    }
    // Reached only through a break. Example: if empty_msg is absent, id is R.id.empty_msg and the
    // message names it, while empty_title and login are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
