/*
 * Binds the person-home bottom order-item layout to typed fields, using the same child ids, view
 * types and lookup order as the common order-item binding; only the inflated layout resource
 * differs. Callers use an inflate overload, which inflates and then calls bind, or call bind
 * directly on an existing tree. A binding is returned only when every lookup succeeds; otherwise
 * bind throws a NullPointerException naming the first missing id.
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

public final class LayoutOrderItemPersonHomeBottomViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root view itself, cast by bind, so it and rootView are one object.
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
   * Only bind calls this, and only with views it has already found, which is what the NonNull
   * annotations rely on.
   */
  private LayoutOrderItemPersonHomeBottomViewBinding(@NonNull LinearLayout rootView,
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
  public static LayoutOrderItemPersonHomeBottomViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOrderItemPersonHomeBottomViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater apply the parent's layout params without
    // attaching; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_order_item_person_home_bottom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException if the given root is not a LinearLayout, since the root is cast
   * before the lookups.
   */
  @NonNull
  public static LayoutOrderItemPersonHomeBottomViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    LinearLayout cardLayout = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.order_icon;
      // findChildViewById is generic, so a view found under this id but of another class fails
      // here with ClassCastException, not with the missing-view error.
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

      return new LayoutOrderItemPersonHomeBottomViewBinding((LinearLayout) rootView, cardLayout,
          orderIcon, orderTxt, orderedEachotherTxt, orderedIcon, orderedTxt, progressbar);
    }
    // Lookups stop at the first miss: if order_icon and progressbar are both absent, the message
    // names order_icon because its lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
