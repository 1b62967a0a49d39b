/*
 * Binds the guide video layout, whose LinearLayout root has to contain one PaperVideoViewGuide.
 * inflate builds R.layout.n and calls bind, which finds the video view by id. If the video view is
 * absent, bind throws a NullPointerException naming that id instead of returning a binding.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.lib.video.PaperVideoViewGuide;

public final class ActivityGuideVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PaperVideoViewGuide agvVideo;

  private ActivityGuideVideoBinding(@NonNull LinearLayout rootView,
      @NonNull PaperVideoViewGuide agvVideo) {
    this.rootView = rootView;
    this.agvVideo = agvVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams; attaching is done afterward, and a true
    // attachToParent with a null parent throws on addView.
    View root = inflater.inflate(R.layout.n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.B;
      // The found view is typed as PaperVideoViewGuide, so a different class under B fails with
      // ClassCastException instead of reaching the null check.
      PaperVideoViewGuide agvVideo = ViewBindings.findChildViewById(rootView, id);
      if (agvVideo == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityGuideVideoBinding((LinearLayout) rootView, agvVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
