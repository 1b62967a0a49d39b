/*
 * Wraps one inflated video item, whose root is a CardView, and gives typed access to its child
 * views. Both inflate overloads end in bind, and bind can also wrap a view tree the caller already
 * holds. bind finds each child by ID once, so later access is a field read with no further lookup.
 * A missing child stops construction with an exception that names the absent ID.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class LeakNewsItemVideoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView videoDelete;

  @NonNull
  public final TextView videoFail;

  @NonNull
  public final ProgressBar videoProgress;

  @NonNull
  public final View videoShadow;

  @NonNull
  public final ImageView videoStart;

  @NonNull
  public final TextView videoState;

  @NonNull
  public final ImageView videoThumb;

  private LeakNewsItemVideoBinding(@NonNull CardView rootView, @NonNull ImageView videoDelete,
      @NonNull TextView videoFail, @NonNull ProgressBar videoProgress, @NonNull View videoShadow,
      @NonNull ImageView videoStart, @NonNull TextView videoState, @NonNull ImageView videoThumb) {
    this.rootView = rootView;
    this.videoDelete = videoDelete;
    this.videoFail = videoFail;
    this.videoProgress = videoProgress;
    this.videoShadow = videoShadow;
    this.videoStart = videoStart;
    this.videoState = videoState;
    this.videoThumb = videoThumb;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LeakNewsItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is returned detached,
    // for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeakNewsItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, because LayoutInflater would otherwise return the parent
    // instead of the layout root; the root is added by hand below so bind still receives it.
    View root = inflater.inflate(R.layout.V8, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeakNewsItemVideoBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in a fixed order, so when several children are missing the exception names
      // the first one checked, starting with this ID.
      id = R.id.es;
      ImageView videoDelete = ViewBindings.findChildViewById(rootView, id);
      if (videoDelete == null) {
        break missingId;
      }

      id = R.id.gs;
      TextView videoFail = ViewBindings.findChildViewById(rootView, id);
      if (videoFail == null) {
        break missingId;
      }

      id = R.id.ns;
      ProgressBar videoProgress = ViewBindings.findChildViewById(rootView, id);
      if (videoProgress == null) {
        break missingId;
      }

      id = R.id.ps;
      View videoShadow = ViewBindings.findChildViewById(rootView, id);
      if (videoShadow == null) {
        break missingId;
      }

      id = R.id.rs;
      ImageView videoStart = ViewBindings.findChildViewById(rootView, id);
      if (videoStart == null) {
        break missingId;
      }

      id = R.id.ss;
      TextView videoState = ViewBindings.findChildViewById(rootView, id);
      if (videoState == null) {
        break missingId;
      }

      id = R.id.us;
      ImageView videoThumb = ViewBindings.findChildViewById(rootView, id);
      if (videoThumb == null) {
        break missingId;
      }

      // The cast runs only after every child is found; a root that is not a CardView then fails
      // with ClassCastException, not the missing-ID error.
      return new LeakNewsItemVideoBinding((CardView) rootView, videoDelete, videoFail, videoProgress,
          videoShadow, videoStart, videoState, videoThumb);
    }
    // id still holds the ID of the lookup that returned null; for example, if only the fail text
    // is absent, the block exits at R.id.gs and that resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
