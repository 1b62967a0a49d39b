/*
 * Binds the editor footer layout imgtxt_video_item_footer_editor: a LinearLayout root, reused as
 * editorContainer, with three TextViews for check user, image editor and response editor. inflate
 * builds the tree and bind resolves the three texts by id in order, throwing a
 * NullPointerException that names the first missing one.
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

public final class ImgtxtVideoItemFooterEditorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkUser;

  /**
   * Same object as the root returned by getRoot.
   */
  @NonNull
  public final LinearLayout editorContainer;

  @NonNull
  public final TextView imageEditor;

  @NonNull
  public final TextView responseEditor;

  private ImgtxtVideoItemFooterEditorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView checkUser, @NonNull LinearLayout editorContainer,
      @NonNull TextView imageEditor, @NonNull TextView responseEditor) {
    this.rootView = rootView;
    this.checkUser = checkUser;
    this.editorContainer = editorContainer;
    this.imageEditor = imageEditor;
    this.responseEditor = responseEditor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImgtxtVideoItemFooterEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImgtxtVideoItemFooterEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used for layout params; attachToParent true requires a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.imgtxt_video_item_footer_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImgtxtVideoItemFooterEditorBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.check_user;
      TextView checkUser = ViewBindings.findChildViewById(rootView, id);
      if (checkUser == null) {
        break missingId;
      }

      // Casting the root needs no id, so id still holds R.id.check_user; a root of another type
      // fails here before image_editor is checked.
      LinearLayout editorContainer = (LinearLayout) rootView;

      id = R.id.image_editor;
      TextView imageEditor = ViewBindings.findChildViewById(rootView, id);
      if (imageEditor == null) {
        break missingId;
      }

      id = R.id.response_editor;
      TextView responseEditor = ViewBindings.findChildViewById(rootView, id);
      if (responseEditor == null) {
        break missingId;
      }

      return new ImgtxtVideoItemFooterEditorBinding((LinearLayout) rootView, checkUser,
          editorContainer, imageEditor, responseEditor);
    }
    // Example: if image_editor and response_editor are both absent, the block exits at
    // image_editor and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
