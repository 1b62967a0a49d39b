/*
 * Wraps the R.layout.X2 layout, a LinearLayout root with an ImageView of id om, in a binding whose
 * topBarContainer and private root are the same object. inflate builds the tree and calls bind,
 * which throws a NullPointerException naming om when that image is absent.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class ImageAtlasRecTopBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView topBack;

  @NonNull
  public final LinearLayout topBarContainer;

  private ImageAtlasRecTopBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView topBack,
      @NonNull LinearLayout topBarContainer) {
    this.rootView = rootView;
    this.topBack = topBack;
    this.topBarContainer = topBarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageAtlasRecTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageAtlasRecTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent while attaching is left to addView, so the root is
    // attached at most once.
    View root = inflater.inflate(R.layout.X2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageAtlasRecTopBarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.om;
      ImageView topBack = ViewBindings.findChildViewById(rootView, id);
      if (topBack == null) {
        break missingId;
      }

      // The root view itself is the top bar container.
      LinearLayout topBarContainer = (LinearLayout) rootView;

      // The container needs no lookup and no null check, so om is the only id this method can
      // report missing. A root that holds om but is not a LinearLayout fails at the cast above
      // with ClassCastException.
      return new ImageAtlasRecTopBarBinding((LinearLayout) rootView, topBack, topBarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
