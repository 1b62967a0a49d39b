/*
 * Maps the change-common layout onto typed fields: a LinearLayout root, two EditTexts, two nested
 * LinearLayouts, a TextView button, a prompt TextView and a close ImageView. Callers inflate
 * through one of the two inflate methods or pass an existing root to bind. Either way, bind
 * performs seven ID lookups in sequence, and the resulting instance holds every view or none is
 * created. A missing view ends the process with a NullPointerException that names the resource ID
 * in place of an unexplained null later on.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class FragmentChangeCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView affirmButton;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final EditText jianjie;

  @NonNull
  public final LinearLayout llJianjie;

  @NonNull
  public final LinearLayout llNickName;

  @NonNull
  public final EditText nickName;

  @NonNull
  public final TextView userPrompt;

  private FragmentChangeCommonBinding(@NonNull LinearLayout rootView,
      @NonNull TextView affirmButton, @NonNull ImageView ivClose, @NonNull EditText jianjie,
      @NonNull LinearLayout llJianjie, @NonNull LinearLayout llNickName,
      @NonNull EditText nickName, @NonNull TextView userPrompt) {
    this.rootView = rootView;
    this.affirmButton = affirmButton;
    this.ivClose = ivClose;
    this.jianjie = jianjie;
    this.llJianjie = llJianjie;
    this.llNickName = llNickName;
    this.nickName = nickName;
    this.userPrompt = userPrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no container; the result is detached and carries no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the layout root and not the parent. Passing a non-null
    // parent still builds the root's layout params from its layout_ attributes.
    View root = inflater.inflate(R.layout.fragment_change_common, parent, false);
    if (attachToParent) {
      // Adding the root here reproduces an attach-during-inflate while keeping the root reference
      // for bind.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeCommonBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The seven lookups below share one exit. A break jumps past the return, and the last value
    // assigned to id identifies which view is absent.
    missingId: {
      id = R.id.affirm_button;
      TextView affirmButton = ViewBindings.findChildViewById(rootView, id);
      if (affirmButton == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.jianjie;
      EditText jianjie = ViewBindings.findChildViewById(rootView, id);
      if (jianjie == null) {
        break missingId;
      }

      id = R.id.ll_jianjie;
      LinearLayout llJianjie = ViewBindings.findChildViewById(rootView, id);
      if (llJianjie == null) {
        break missingId;
      }

      id = R.id.ll_nick_name;
      LinearLayout llNickName = ViewBindings.findChildViewById(rootView, id);
      if (llNickName == null) {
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

      // All seven views are non-null here. The constructor argument order must match the parameter
      // list, because several parameters share a type, such as the two EditTexts and the two
      // LinearLayouts.
      return new FragmentChangeCommonBinding((LinearLayout) rootView, affirmButton, ivClose,
          jianjie, llJianjie, llNickName, nickName, userPrompt);
    }
    // If, say, ll_nick_name is missing, the first four lookups succeed, the fifth breaks, and the
    // message carries that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
