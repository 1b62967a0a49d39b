/*
 * Exposes the relate_cont_recycler_view RecyclerView of a layout rooted in a LinearLayout. inflate
 * passes the new root to bind, which requires that child before it constructs the binding and
 * throws with the ID's resource name if the child is absent.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

/**
 * Binding for layout item_norm_recommend.
 */
public final class ItemNormRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView relateContRecyclerView;

  private ItemNormRecommendBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView relateContRecyclerView) {
    this.rootView = rootView;
    this.relateContRecyclerView = relateContRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNormRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNormRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attach is false; parent must be non-null
    // whenever attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.item_norm_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNormRecommendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only finds the RecyclerView; this class sets no adapter or layout manager on it.
      id = R.id.relate_cont_recycler_view;
      RecyclerView relateContRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (relateContRecyclerView == null) {
        break missingId;
      }

      // Succeeds only when the root is a LinearLayout; any other root class throws
      // ClassCastException here.
      return new ItemNormRecommendBinding((LinearLayout) rootView, relateContRecyclerView);
    }
    // id still holds relate_cont_recycler_view here, the only lookup that can fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
