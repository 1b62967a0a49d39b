/*
 * Binds imgtxt_video_item_channel_share, a LinearLayout root with one TextView, icsChannel.
 * inflate creates the tree and bind finds that text by id, throwing a NullPointerException naming
 * the id when it is absent.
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

import com.belvaren.zqzx.R;

public final class ImgtxtVideoItemChannelShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView icsChannel;

  private ImgtxtVideoItemChannelShareBinding(@NonNull LinearLayout rootView,
      @NonNull TextView icsChannel) {
    this.rootView = rootView;
    this.icsChannel = icsChannel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImgtxtVideoItemChannelShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImgtxtVideoItemChannelShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the view is inflated detached and then
    // added with parent.addView.
    View root = inflater.inflate(R.layout.imgtxt_video_item_channel_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImgtxtVideoItemChannelShareBinding bind(@NonNull View rootView) {
    // With a single lookup, id is always R.id.ics_channel when the block is left early, so the
    // message always names that id.
    int id;
    missingId: {
      id = R.id.ics_channel;
      TextView icsChannel = ViewBindings.findChildViewById(rootView, id);
      if (icsChannel == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException.
      return new ImgtxtVideoItemChannelShareBinding((LinearLayout) rootView, icsChannel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
