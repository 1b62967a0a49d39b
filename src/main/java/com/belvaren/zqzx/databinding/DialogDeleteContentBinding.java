/*
 * Exposes the ask_name, cancel and ok text views of the dialog_delete_content layout through a
 * binding whose root is a DialogGrayFragment. The static inflate methods build the view tree and
 * call bind. bind locates the three children and fails fast with the first missing id; otherwise
 * it calls the private constructor.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.gray.DialogGrayFragment;

public final class DialogDeleteContentBinding implements ViewBinding {
  @NonNull
  private final DialogGrayFragment rootView;

  @NonNull
  public final TextView askName;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView ok;

  /**
   * Takes views that have already been checked; only bind calls it.
   */
  private DialogDeleteContentBinding(@NonNull DialogGrayFragment rootView,
      @NonNull TextView askName, @NonNull TextView cancel, @NonNull TextView ok) {
    this.rootView = rootView;
    this.askName = askName;
    this.cancel = cancel;
    this.ok = ok;
  }

  @Override
  @NonNull
  public DialogGrayFragment getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout's own root. Had it attached, it would
    // return parent, and bind would then search and cast parent instead.
    View root = inflater.inflate(R.layout.dialog_delete_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteContentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    missingId: {
      // A view found under this id but of a class other than TextView triggers ClassCastException
      // at the assignment, not at the null check.
      id = R.id.ask_name;
      TextView askName = ViewBindings.findChildViewById(rootView, id);
      if (askName == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      return new DialogDeleteContentBinding((DialogGrayFragment) rootView, askName, cancel, ok);
    }
    // This is reachable only through a break; when all three lookups succeed, the return above
    // leaves the method first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
