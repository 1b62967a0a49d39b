/*
 * Binds the fragment_image_preview layout: a FrameLayout root plus six required views, two of
 * which, layoutBackground and statusBar, are typed only as View. inflate creates the tree and
 * defers to bind. bind looks up the IDs in field order and constructs the binding only if none is
 * missing. Otherwise it throws a NullPointerException naming the first absent ID.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.HackyViewPager;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.post.preview.view.DownQuitLinearLayout;

public final class FragmentImagePreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DownQuitLinearLayout downQuitLayout;

  @NonNull
  public final TextView imgCount;

  @NonNull
  public final ImageView imgDownload;

  /**
   * Typed as plain View, so the layout may use any view class under this ID and callers get only
   * View methods.
   */
  @NonNull
  public final View layoutBackground;

  @NonNull
  public final View statusBar;

  @NonNull
  public final HackyViewPager viewPager;

  private FragmentImagePreviewBinding(@NonNull FrameLayout rootView,
      @NonNull DownQuitLinearLayout downQuitLayout, @NonNull TextView imgCount,
      @NonNull ImageView imgDownload, @NonNull View layoutBackground, @NonNull View statusBar,
      @NonNull HackyViewPager viewPager) {
    this.rootView = rootView;
    this.downQuitLayout = downQuitLayout;
    this.imgCount = imgCount;
    this.imgDownload = imgDownload;
    this.layoutBackground = layoutBackground;
    this.statusBar = statusBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent-derived layout params; the caller is responsible for
    // attaching it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since the view is added by an explicit
    // addView after inflation.
    View root = inflater.inflate(R.layout.fragment_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImagePreviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, so if both img_count and status_bar are absent, img_count is the
    // one reported.
    missingId: {
      id = R.id.down_quit_layout;
      DownQuitLinearLayout downQuitLayout = ViewBindings.findChildViewById(rootView, id);
      if (downQuitLayout == null) {
        break missingId;
      }

      id = R.id.img_count;
      TextView imgCount = ViewBindings.findChildViewById(rootView, id);
      if (imgCount == null) {
        break missingId;
      }

      id = R.id.img_download;
      ImageView imgDownload = ViewBindings.findChildViewById(rootView, id);
      if (imgDownload == null) {
        break missingId;
      }

      id = R.id.layout_background;
      View layoutBackground = ViewBindings.findChildViewById(rootView, id);
      if (layoutBackground == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // The result is assigned to HackyViewPager, so a view of another class under view_pager
      // fails here with ClassCastException.
      HackyViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentImagePreviewBinding((FrameLayout) rootView, downQuitLayout, imgCount,
          imgDownload, layoutBackground, statusBar, viewPager);
    }
    // Reached only through a break, when id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
