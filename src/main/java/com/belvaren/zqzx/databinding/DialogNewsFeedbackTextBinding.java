/*
 * Binds the dialog_news_feedback_text layout to its DialogGrayFragment root and one ShapeTextView.
 * inflate produces the tree, optionally adds it to a parent, and calls bind. bind either returns
 * both views or throws a NullPointerException naming the id it could not find.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bratetia.android.widget.shape.view.ShapeTextView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.gray.DialogGrayFragment;

/**
 * 新闻反馈
 */
public final class DialogNewsFeedbackTextBinding implements ViewBinding {
  @NonNull
  private final DialogGrayFragment rootView;

  @NonNull
  public final ShapeTextView name;

  private DialogNewsFeedbackTextBinding(@NonNull DialogGrayFragment rootView,
      @NonNull ShapeTextView name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public DialogGrayFragment getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewsFeedbackTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewsFeedbackTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root the parent's LayoutParams;
    // the later addView needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_news_feedback_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewsFeedbackTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The view at this id must be a ShapeTextView from the imported shape library. A plain
      // TextView would fail the assignment with ClassCastException.
      id = R.id.name;
      ShapeTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root must be a DialogGrayFragment, or this cast throws even though the child was
      // found.
      return new DialogNewsFeedbackTextBinding((DialogGrayFragment) rootView, name);
    }
    // With a single lookup, the only id that can reach here is R.id.name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
