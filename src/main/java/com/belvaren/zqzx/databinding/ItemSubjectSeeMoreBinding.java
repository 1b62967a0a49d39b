/*
 * Binds the layout R.layout.v7, whose root is a LinearLayout, to a TextView field and to the root
 * itself, exposed a second time as seeMoreContainer. Both inflate methods funnel into bind, which
 * resolves the text view by R.id.Hj and throws if it is missing.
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

public final class ItemSubjectSeeMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView seeMore;

  @NonNull
  public final LinearLayout seeMoreContainer;

  private ItemSubjectSeeMoreBinding(@NonNull LinearLayout rootView, @NonNull TextView seeMore,
      @NonNull LinearLayout seeMoreContainer) {
    this.rootView = rootView;
    this.seeMore = seeMore;
    this.seeMoreContainer = seeMoreContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubjectSeeMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubjectSeeMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added by hand afterwards, so a true flag with a null
    // parent throws NullPointerException in addView.
    View root = inflater.inflate(R.layout.v7, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubjectSeeMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.Hj;
      TextView seeMore = ViewBindings.findChildViewById(rootView, id);
      if (seeMore == null) {
        break missingId;
      }

      // The container is the root, not a child, so it is obtained by casting; findChildViewById
      // only searches below the root. rootView and seeMoreContainer are therefore the same object.
      LinearLayout seeMoreContainer = (LinearLayout) rootView;

      return new ItemSubjectSeeMoreBinding((LinearLayout) rootView, seeMore, seeMoreContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
