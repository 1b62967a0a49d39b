/*
 * Binds the person-home top order-item layout to typed fields holding a LinearLayout root, two
 * icons, three text views and a progress bar. inflate loads the layout and hands the root to bind,
 * which finds each child by id, in a fixed order, and returns a binding only if none is missing.
 * The root doubles as cardLayout, and a missing child ends in a NullPointerException carrying that
 * child's resource name.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class LayoutOrderItemPersonHomeTopViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; the layout's root is exposed under this name as well.
   */
  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final ImageView orderIcon;

  @NonNull
  public final TextView orderTxt;

  @NonNull
  public final TextView orderedEachotherTxt;

  @NonNull
  public final ImageView orderedIcon;

  @NonNull
  public final TextView orderedTxt;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * Private; instances come only from bind, after all six child lookups have returned non-null
   * views.
   */
  private LayoutOrderItemPersonHomeTopViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardLayout, @NonNull ImageView orderIcon,
      @NonNull TextView orderTxt, @NonNull TextView orderedEachotherTxt,
      @NonNull ImageView orderedIcon, @NonNull TextView orderedTxt,
      @NonNull ProgressBar progressbar) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.orderIcon = orderIcon;
    this.orderTxt = orderTxt;
    this.orderedEachotherTxt = orderedEachotherTxt;
    this.orderedIcon = orderedIcon;
    this.orderedTxt = orderedTxt;
    this.progressbar = progressbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderItemPersonHomeTopViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflated root takes no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOrderItemPersonHomeTopViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent is only a source of layout params, and attachToParent
    // then decides whether addView runs, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.layout_order_item_person_home_top_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts only a LinearLayout root, because the root is cast before any child is looked up.
   */
  @NonNull
  public static LayoutOrderItemPersonHomeTopViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    LinearLayout cardLayout = (LinearLayout) rootView;

    int id;
    // Breaking out of this block skips the constructor call and falls through to the throw, with
    // id left at the lookup that failed.
    missingId: {
      id = R.id.order_icon;
      // A view with this id but of another class would fail here with ClassCastException, because
      // the generic lookup's result is cast on assignment.
      ImageView orderIcon = ViewBindings.findChildViewById(rootView, id);
      if (orderIcon == null) {
        break missingId;
      }

      id = R.id.order_txt;
      TextView orderTxt = ViewBindings.findChildViewById(rootView, id);
      if (orderTxt == null) {
        break missingId;
      }

      id = R.id.ordered_eachother_txt;
      TextView orderedEachotherTxt = ViewBindings.findChildViewById(rootView, id);
      if (orderedEachotherTxt == null) {
        break missingId;
      }

      id = R.id.ordered_icon;
      ImageView orderedIcon = ViewBindings.findChildViewById(rootView, id);
      if (orderedIcon == null) {
        break missingId;
      }

      id = R.id.ordered_txt;
      TextView orderedTxt = ViewBindings.findChildViewById(rootView, id);
      if (orderedTxt == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      return new LayoutOrderItemPersonHomeTopViewBinding((LinearLayout) rootView, cardLayout,
          orderIcon, orderTxt, orderedEachotherTxt, orderedIcon, orderedTxt, progressbar);
    }
    // Only the first missing id is reported; for example, with ordered_txt and progressbar both
    // absent, the message names ordered_txt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
