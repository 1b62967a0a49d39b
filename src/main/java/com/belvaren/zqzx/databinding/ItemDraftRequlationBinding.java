/*
 * Binds the item_draft_requlation layout: a LinearLayout root with four required children, one of
 * them a ShapeTextView from an external widget library. inflate always finishes with bind. bind
 * resolves the children by id in field order and throws a NullPointerException naming the first id
 * not found, so a constructed binding always holds all four views.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.view.ShapeTextView;
import com.belvaren.zqzx.R;

/**
 * Binding for layout item_draft_requlation.
 */
public final class ItemDraftRequlationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  /**
   * Typed as ShapeTextView from the widget library; bind casts the found view to that type when
   * assigning it.
   */
  @NonNull
  public final ShapeTextView tvParticipate;

  @NonNull
  public final TextView tvSeeDetails;

  @NonNull
  public final TextView tvTime;

  private ItemDraftRequlationBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName, @NonNull ShapeTextView tvParticipate, @NonNull TextView tvSeeDetails, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvParticipate = tvParticipate;
    this.tvSeeDetails = tvSeeDetails;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDraftRequlationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDraftRequlationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.item_draft_requlation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDraftRequlationBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups share this block; a null result from any of them skips construction.
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_participate;
      ShapeTextView tvParticipate = ViewBindings.findChildViewById(rootView, id);
      if (tvParticipate == null) {
        break missingId;
      }

      // Reached only when tv_name and tv_participate were both found.
      id = R.id.tv_see_details;
      TextView tvSeeDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeDetails == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all four lookups succeed.
      return new ItemDraftRequlationBinding((LinearLayout) rootView, tvName, tvParticipate, tvSeeDetails, tvTime);
    }
    // Example: a layout lacking tv_time but holding the other three yields a message naming
    // R.id.tv_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
