/*
 * Binds the dialog_pay_state layout, rooted at a DialogGrayFragment, to eight child views: two
 * button texts, a divider view, a LinearLayout container, a state image and three text fields.
 * inflate creates the tree and calls bind. bind checks the ids in the listed order and stops at
 * the first absent one. It either builds the binding with every view or throws a
 * NullPointerException naming that id.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.gray.DialogGrayFragment;

/**
 * 支付结果
 */
public final class DialogPayStateBinding implements ViewBinding {
  @NonNull
  private final DialogGrayFragment rootView;

  /**
   * No listeners or text are attached here; click handling is left to whoever holds the binding.
   */
  @NonNull
  public final TextView button1;

  @NonNull
  public final TextView button2;

  /**
   * 线
   */
  @NonNull
  public final View buttonLine;

  /**
   * Typed as LinearLayout, so the layout must use that class or a subclass for this id.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * 图片
   */
  @NonNull
  public final ImageView imgPayState;

  /**
   * 消息
   */
  @NonNull
  public final TextView txtPayMessage;

  /**
   * 金额
   */
  @NonNull
  public final TextView txtPayMoney;

  @NonNull
  public final TextView txtPayState;

  /**
   * bind must pass the views in exactly this parameter order. Six share the TextView type, so
   * swapping two of them would still compile but wire the wrong views to the fields.
   */
  private DialogPayStateBinding(@NonNull DialogGrayFragment rootView, @NonNull TextView button1,
      @NonNull TextView button2, @NonNull View buttonLine, @NonNull LinearLayout container,
      @NonNull ImageView imgPayState, @NonNull TextView txtPayMessage,
      @NonNull TextView txtPayMoney, @NonNull TextView txtPayState) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.buttonLine = buttonLine;
    this.container = container;
    this.imgPayState = imgPayState;
    this.txtPayMessage = txtPayMessage;
    this.txtPayMoney = txtPayMoney;
    this.txtPayState = txtPayState;
  }

  @Override
  @NonNull
  public DialogGrayFragment getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams. Attaching happens through addView when requested,
    // and then the parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_pay_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayStateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run from button1 to txt_pay_state. If button_line is absent, id ends at
      // R.id.button_line and the error names id/button_line, even if later views are missing too.
      id = R.id.button1;
      TextView button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      TextView button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button_line;
      View buttonLine = ViewBindings.findChildViewById(rootView, id);
      if (buttonLine == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.img_pay_state;
      ImageView imgPayState = ViewBindings.findChildViewById(rootView, id);
      if (imgPayState == null) {
        break missingId;
      }

      id = R.id.txt_pay_message;
      TextView txtPayMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtPayMessage == null) {
        break missingId;
      }

      id = R.id.txt_pay_money;
      TextView txtPayMoney = ViewBindings.findChildViewById(rootView, id);
      if (txtPayMoney == null) {
        break missingId;
      }

      id = R.id.txt_pay_state;
      TextView txtPayState = ViewBindings.findChildViewById(rootView, id);
      if (txtPayState == null) {
        break missingId;
      }

      // Reached only after all eight lookups return non-null. The root cast still throws if the
      // layout root is not a DialogGrayFragment.
      return new DialogPayStateBinding((DialogGrayFragment) rootView, button1, button2, buttonLine,
          container, imgPayState, txtPayMessage, txtPayMoney, txtPayState);
    }
    // Converts the failing integer id into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
