/*
 * Holds typed references to the FrameLayout root of the fragment_image_atlas layout and to
 * thirteen required views inside it, so callers read fields instead of calling findViewById. Both
 * inflate overloads build the view tree and hand it to bind. bind looks up each ID in a fixed
 * order and calls the private constructor only when every lookup succeeds. The first ID that
 * cannot be found ends the search and is named in a NullPointerException. Every field is final, so
 * a binding stays tied to the one tree it was built from.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.BetterViewPager;

import com.belvaren.zqzx.R;
import com.bribetec.stateswitchlayout.StateSwitchLayout;

public final class FragmentImageAtlasBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows the ViewBinding return type to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout imageAtlas;

  @NonNull
  public final TextView imageAuthor1;

  @NonNull
  public final TextView imageDesc;

  @NonNull
  public final LinearLayout imageDescContain;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final LinearLayout infoLayout1;

  @NonNull
  public final LinearLayout infoLayout2;

  @NonNull
  public final TextView responseEditor1;

  @NonNull
  public final TextView responseEditor2;

  @NonNull
  public final StateSwitchLayout stateSwitchLayout;

  @NonNull
  public final TextView tvLcEditData;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final BetterViewPager viewPager;

  private FragmentImageAtlasBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout imageAtlas, @NonNull TextView imageAuthor1, @NonNull TextView imageDesc,
      @NonNull LinearLayout imageDescContain, @NonNull LinearLayout infoContainer,
      @NonNull LinearLayout infoLayout1, @NonNull LinearLayout infoLayout2,
      @NonNull TextView responseEditor1, @NonNull TextView responseEditor2,
      @NonNull StateSwitchLayout stateSwitchLayout, @NonNull TextView tvLcEditData,
      @NonNull TextView tvNumber, @NonNull BetterViewPager viewPager) {
    this.rootView = rootView;
    this.imageAtlas = imageAtlas;
    this.imageAuthor1 = imageAuthor1;
    this.imageDesc = imageDesc;
    this.imageDescContain = imageDescContain;
    this.infoContainer = infoContainer;
    this.infoLayout1 = infoLayout1;
    this.infoLayout2 = infoLayout2;
    this.responseEditor1 = responseEditor1;
    this.responseEditor2 = responseEditor2;
    this.stateSwitchLayout = stateSwitchLayout;
    this.tvLcEditData = tvLcEditData;
    this.tvNumber = tvNumber;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageAtlasBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root gets no layout params from a container and
    // stays detached, so the caller must add it to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageAtlasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from parent
    // while keeping the tree detached. When attachToParent is true the view is added by hand,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_image_atlas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageAtlasBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Any null lookup breaks out of this block, skips the constructor call and lands on the
    // exception below. Only falling past the last check builds the binding. The order of lookups
    // decides which ID is reported when several are missing.
    missingId: {
      id = R.id.image_atlas;
      // findChildViewById searches only inside the root's children and returns null for a root
      // that is not a ViewGroup. A view with this ID but another class fails at this assignment
      // with ClassCastException, not with null.
      FrameLayout imageAtlas = ViewBindings.findChildViewById(rootView, id);
      if (imageAtlas == null) {
        break missingId;
      }

      id = R.id.image_author1;
      TextView imageAuthor1 = ViewBindings.findChildViewById(rootView, id);
      if (imageAuthor1 == null) {
        break missingId;
      }

      id = R.id.image_desc;
      TextView imageDesc = ViewBindings.findChildViewById(rootView, id);
      if (imageDesc == null) {
        break missingId;
      }

      id = R.id.image_desc_contain;
      LinearLayout imageDescContain = ViewBindings.findChildViewById(rootView, id);
      if (imageDescContain == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.info_layout1;
      LinearLayout infoLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout1 == null) {
        break missingId;
      }

      id = R.id.info_layout2;
      LinearLayout infoLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout2 == null) {
        break missingId;
      }

      id = R.id.response_editor1;
      TextView responseEditor1 = ViewBindings.findChildViewById(rootView, id);
      if (responseEditor1 == null) {
        break missingId;
      }

      id = R.id.response_editor2;
      TextView responseEditor2 = ViewBindings.findChildViewById(rootView, id);
      if (responseEditor2 == null) {
        break missingId;
      }

      id = R.id.state_switch_layout;
      StateSwitchLayout stateSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateSwitchLayout == null) {
        break missingId;
      }

      id = R.id.tv_lc_edit_data;
      TextView tvLcEditData = ViewBindings.findChildViewById(rootView, id);
      if (tvLcEditData == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.view_pager;
      BetterViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast means bind needs a FrameLayout root; any other root class throws
      // ClassCastException even after every child was found.
      return new FragmentImageAtlasBinding((FrameLayout) rootView, imageAtlas, imageAuthor1,
          imageDesc, imageDescContain, infoContainer, infoLayout1, infoLayout2, responseEditor1,
          responseEditor2, stateSwitchLayout, tvLcEditData, tvNumber, viewPager);
    }
    // getResourceName gives the full package:id/entry form, so a missing image_desc yields a
    // message ending in id/image_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
