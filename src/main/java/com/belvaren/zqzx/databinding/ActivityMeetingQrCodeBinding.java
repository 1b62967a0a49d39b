/*
 * Binds the meeting QR code layout. After inflating it, bind looks for one included top bar by id
 * and wraps it in its own LayoutTopBarBinding, which is kept as the only field beside the
 * LinearLayout root.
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

/**
 * Binding for layout activity_meeting_qr_code.
 */
public final class ActivityMeetingQrCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutTopBarBinding titleBarFromStrd;

  private ActivityMeetingQrCodeBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutTopBarBinding titleBarFromStrd) {
    this.rootView = rootView;
    this.titleBarFromStrd = titleBarFromStrd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_meeting_qr_code, parent, false);
    // parent is needed whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingQrCodeBinding bind(@NonNull View rootView) {
    // With only one required view there is no labelled block; a missing id throws straight away
    // with its resource name.
    int id = R.id.titleBarFromStrd;
    View titleBarFromStrd = ViewBindings.findChildViewById(rootView, id);
    if (titleBarFromStrd == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The included view is found first as a plain View and only then bound, so the nested binding
    // receives the top bar's own root view.
    return new ActivityMeetingQrCodeBinding((LinearLayout) rootView, LayoutTopBarBinding.bind(titleBarFromStrd));
  }
}
