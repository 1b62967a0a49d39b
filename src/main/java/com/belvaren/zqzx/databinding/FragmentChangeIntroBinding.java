/*
 * Holds typed references to the change-intro layout: a LinearLayout root, an EditText, and two
 * TextViews. inflate produces the view tree from the layout resource and calls bind. bind resolves
 * affirm_button, nick_name and user_prompt in that order and throws on the first one it cannot
 * find. The root and all three children are fixed when an instance is created.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class FragmentChangeIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView affirmButton;

  @NonNull
  public final EditText nickName;

  @NonNull
  public final TextView userPrompt;

  private FragmentChangeIntroBinding(@NonNull LinearLayout rootView,
      @NonNull TextView affirmButton, @NonNull EditText nickName,
      @NonNull TextView userPrompt) {
    this.rootView = rootView;
    this.affirmButton = affirmButton;
    this.nickName = nickName;
    this.userPrompt = userPrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is left unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the root that bind must receive. The parent, if
    // given, only supplies the layout params type.
    View root = inflater.inflate(R.layout.fragment_change_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeIntroBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Each failed check breaks out here; the statements after the block run only on failure, with
    // id set to the missing view.
    missingId: {
      id = R.id.affirm_button;
      TextView affirmButton = ViewBindings.findChildViewById(rootView, id);
      if (affirmButton == null) {
        break missingId;
      }

      id = R.id.nick_name;
      EditText nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.user_prompt;
      TextView userPrompt = ViewBindings.findChildViewById(rootView, id);
      if (userPrompt == null) {
        break missingId;
      }

      // The cast requires the given view to be a LinearLayout; a different root type throws
      // ClassCastException.
      return new FragmentChangeIntroBinding((LinearLayout) rootView, affirmButton, nickName,
          userPrompt);
    }
    // Only the first absent view is named, so after restoring it a second missing view may surface
    // on the next call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
