/*
 * Wraps a layout rooted in a LinearLayout whose only required child is the hall_date TextView.
 * bind confirms that the child exists, then builds the binding. If it is absent, bind throws a
 * NullPointerException naming the ID.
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

/**
 * Binding for layout item_live_date.
 */
public final class ItemLiveDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hallDate;

  private ItemLiveDateBinding(@NonNull LinearLayout rootView, @NonNull TextView hallDate) {
    this.rootView = rootView;
    this.hallDate = hallDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that this method receives the layout's own root, and it
    // is added to parent only on request. parent must not be null in that case.
    View root = inflater.inflate(R.layout.item_live_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveDateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.hall_date;
      // The search covers descendants of the root, not the root itself.
      TextView hallDate = ViewBindings.findChildViewById(rootView, id);
      if (hallDate == null) {
        break missingId;
      }

      // The constructor runs only when hallDate was found. A root of any class other than
      // LinearLayout fails at this cast.
      return new ItemLiveDateBinding((LinearLayout) rootView, hallDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
