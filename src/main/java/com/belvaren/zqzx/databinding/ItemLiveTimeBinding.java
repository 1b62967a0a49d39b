/*
 * Holds typed references into the item_live_time layout: a LinearLayout root, a Space
 * bottomMargin, a nested LinearLayout lhContentLayout and two TextViews, lhDate and lhTitle. The
 * inflate overloads inflate the layout and call bind, and bind may also be called on a view
 * inflated by other means. bind resolves the four children in declaration order and throws on the
 * first one that is absent.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class ItemLiveTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Space bottomMargin;

  @NonNull
  public final LinearLayout lhContentLayout;

  @NonNull
  public final TextView lhDate;

  @NonNull
  public final TextView lhTitle;

  /**
   * Private, so the only way in is bind, which guarantees that none of the four child references
   * is null.
   */
  private ItemLiveTimeBinding(@NonNull LinearLayout rootView, @NonNull Space bottomMargin,
      @NonNull LinearLayout lhContentLayout, @NonNull TextView lhDate, @NonNull TextView lhTitle) {
    this.rootView = rootView;
    this.bottomMargin = bottomMargin;
    this.lhContentLayout = lhContentLayout;
    this.lhDate = lhDate;
    this.lhTitle = lhTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_live_time, parent, false);
    // Attaching happens only after inflation, so with attachToParent true, parent must be non-null
    // or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveTimeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.bottom_margin;
      Space bottomMargin = ViewBindings.findChildViewById(rootView, id);
      if (bottomMargin == null) {
        break missingId;
      }

      id = R.id.lh_content_layout;
      LinearLayout lhContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (lhContentLayout == null) {
        break missingId;
      }

      id = R.id.lh_date;
      TextView lhDate = ViewBindings.findChildViewById(rootView, id);
      if (lhDate == null) {
        break missingId;
      }

      // lh_title is checked last, so it is reported only when the other three children were all
      // found.
      id = R.id.lh_title;
      TextView lhTitle = ViewBindings.findChildViewById(rootView, id);
      if (lhTitle == null) {
        break missingId;
      }

      return new ItemLiveTimeBinding((LinearLayout) rootView, bottomMargin, lhContentLayout, lhDate,
          lhTitle);
    }
    // getResourceName turns the stored id into a package:type/name string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
