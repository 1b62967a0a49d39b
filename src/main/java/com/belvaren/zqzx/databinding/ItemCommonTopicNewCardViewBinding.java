/*
 * Binds the item_common_topic_new_card_view layout, whose ConstraintLayout root has one required
 * child, a title text view. bind sets topicCardLayout to the root itself and looks up only the
 * title. ItemHomeCommonMixtureCardViewBinding.bind also builds this binding for one of its
 * children.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/**
 * Binding for layout item_common_topic_new_card_view.
 */
public final class ItemCommonTopicNewCardViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns it from the root rather than looking it up.
   */
  @NonNull
  public final ConstraintLayout topicCardLayout;

  @NonNull
  public final TextView topicCardTitle;

  private ItemCommonTopicNewCardViewBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout topicCardLayout, @NonNull TextView topicCardTitle) {
    this.rootView = rootView;
    this.topicCardLayout = topicCardLayout;
    this.topicCardTitle = topicCardTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommonTopicNewCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommonTopicNewCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_common_topic_new_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommonTopicNewCardViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Assigned from the root before any lookup. A root that is not a ConstraintLayout throws
      // ClassCastException here rather than the missing-id exception.
      ConstraintLayout topicCardLayout = (ConstraintLayout) rootView;

      id = R.id.topic_card_title;
      TextView topicCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (topicCardTitle == null) {
        break missingId;
      }

      // The second cast of the same root cannot fail once the one above has succeeded.
      return new ItemCommonTopicNewCardViewBinding((ConstraintLayout) rootView, topicCardLayout, topicCardTitle);
    }
    // id is only ever set to R.id.topic_card_title, so that is the only resource this message can
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
