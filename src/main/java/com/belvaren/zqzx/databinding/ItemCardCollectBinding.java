/*
 * Binds the item_card_collect layout to typed references for its fifteen required child views, so
 * callers reach them without repeated id lookups. Both inflate overloads build the view tree and
 * pass it to bind. bind can also wrap a view that is already inflated. It looks up every child in
 * a fixed order and hands them all to the private constructor. The first child it cannot find
 * stops the process with a NullPointerException that names that id.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.base.waterMark.NewWaterMarkCardView;

public final class ItemCardCollectBinding implements ViewBinding {
  /**
   * Root of the layout; it is typed LinearLayout because bind casts the view it is given to that
   * class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView cardImage;

  @NonNull
  public final ImageView close;

  @NonNull
  public final FrameLayout coverContainer;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView index;

  /**
   * Held as a plain View, so only base View methods such as visibility or layout parameters are
   * available without a cast; vDescTimeSpace is typed the same way.
   */
  @NonNull
  public final View line;

  @NonNull
  public final ShapeableImageView personalAvatar;

  @NonNull
  public final TextView recomend;

  @NonNull
  public final LinearLayout tagContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvPubTime;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View vDescTimeSpace;

  @NonNull
  public final NewWaterMarkCardView waterMark;

  /**
   * Private, so instances come only from bind, and every argument has already been checked
   * non-null there.
   */
  private ItemCardCollectBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView cardImage, @NonNull ImageView close,
      @NonNull FrameLayout coverContainer, @NonNull TextView desc, @NonNull ImageView icon,
      @NonNull TextView index, @NonNull View line, @NonNull ShapeableImageView personalAvatar,
      @NonNull TextView recomend, @NonNull LinearLayout tagContainer, @NonNull TextView title,
      @NonNull TextView tvPubTime, @NonNull TextView tvTime, @NonNull View vDescTimeSpace,
      @NonNull NewWaterMarkCardView waterMark) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.close = close;
    this.coverContainer = coverContainer;
    this.desc = desc;
    this.icon = icon;
    this.index = index;
    this.line = line;
    this.personalAvatar = personalAvatar;
    this.recomend = recomend;
    this.tagContainer = tagContainer;
    this.title = title;
    this.tvPubTime = tvPubTime;
    this.tvTime = tvTime;
    this.vDescTimeSpace = vDescTimeSpace;
    this.waterMark = waterMark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container; use the
   * three-argument overload when the row will sit inside one.
   */
  @NonNull
  public static ItemCardCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters that suit
    // that parent without adding the view, and makes it return this layout's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.item_card_collect, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardCollectBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    // Each failed lookup breaks out of this labeled block, leaving id set to the view just tried,
    // so the code after the block knows which child was absent; for example, if card_image and
    // close are found but cover_container is not, id still holds R.id.cover_container at the
    // break.
    missingId: {
      id = R.id.card_image;
      ShapeableImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.cover_container;
      FrameLayout coverContainer = ViewBindings.findChildViewById(rootView, id);
      if (coverContainer == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.index;
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.personal_avatar;
      ShapeableImageView personalAvatar = ViewBindings.findChildViewById(rootView, id);
      if (personalAvatar == null) {
        break missingId;
      }

      id = R.id.recomend;
      TextView recomend = ViewBindings.findChildViewById(rootView, id);
      if (recomend == null) {
        break missingId;
      }

      id = R.id.tag_container;
      LinearLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_pub_time;
      TextView tvPubTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPubTime == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.v_desc_time_space;
      View vDescTimeSpace = ViewBindings.findChildViewById(rootView, id);
      if (vDescTimeSpace == null) {
        break missingId;
      }

      id = R.id.water_mark;
      NewWaterMarkCardView waterMark = ViewBindings.findChildViewById(rootView, id);
      if (waterMark == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException if the
      // given root is not a LinearLayout.
      return new ItemCardCollectBinding((LinearLayout) rootView, cardImage, close, coverContainer,
          desc, icon, index, line, personalAvatar, recomend, tagContainer, title, tvPubTime,
          tvTime, vDescTimeSpace, waterMark);
    }
    // Turns the numeric id into its resource name in the package:type/entry form, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
