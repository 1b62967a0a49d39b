/*
 * Binds the activity_pdf_preview layout to three typed fields, a PDFView, a StateSwitchLayout and
 * a NormalToolbar, under a LinearLayout root. inflate builds the tree and passes the root to bind,
 * which looks up each id in turn. bind either returns a fully populated binding through the
 * private constructor or throws, naming the first missing id.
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

import com.github.barteksc.pdfviewer.PDFView;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.NormalToolbar;
import com.bribetec.stateswitchlayout.StateSwitchLayout;

public final class ActivityPdfPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final StateSwitchLayout stateLayout;

  @NonNull
  public final NormalToolbar toolbar;

  private ActivityPdfPreviewBinding(@NonNull LinearLayout rootView, @NonNull PDFView pdfView,
      @NonNull StateSwitchLayout stateLayout, @NonNull NormalToolbar toolbar) {
    this.rootView = rootView;
    this.pdfView = pdfView;
    this.stateLayout = stateLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, because addView is called on it directly
    // after the view is inflated unattached.
    View root = inflater.inflate(R.layout.activity_pdf_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // With pdf_view present but state_layout absent, the block exits with id set to
    // R.id.state_layout, and toolbar is never looked up.
    missingId: {
      id = R.id.pdf_view;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.state_layout;
      StateSwitchLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      NormalToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; otherwise this throws ClassCastException
      // even after all three lookups succeed.
      return new ActivityPdfPreviewBinding((LinearLayout) rootView, pdfView, stateLayout, toolbar);
    }
    // Converts the failing numeric id to its resource name so the exception message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
