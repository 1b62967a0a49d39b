/*
 * Binds the views of one card layout whose root is a FrameLayout, exposing twenty-two descendant
 * views and the root itself as typed final fields. Callers either inflate the layout through one
 * of the two inflate methods, which hand the new root to bind, or pass an already inflated root
 * straight to bind. bind looks up each required child by id in a fixed order. It then either
 * builds the binding with every reference set, or throws naming the first id it could not find.
 * The references are final and set once in the private constructor.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;

public final class NewCardWaterMarkBigLayoutBinding implements ViewBinding {
  /**
   * Held privately for getRoot; it is the same object that bind also stores in waterMarkLayout, so
   * both give the one root FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LinearLayout grayCircleMark;

  @NonNull
  public final TextView grayCircleTxt;

  @NonNull
  public final ImageView iconLiving;

  @NonNull
  public final LinearLayout llAct;

  @NonNull
  public final LinearLayout llLiveEnd;

  @NonNull
  public final LinearLayout llLivePause;

  @NonNull
  public final LinearLayout llPreviewVideo;

  @NonNull
  public final LinearLayout llSubject;

  @NonNull
  public final LinearLayout picsMark;

  @NonNull
  public final TextView picsTxt;

  @NonNull
  public final LinearLayout redCircleMark;

  @NonNull
  public final TextView redCircleTxt;

  @NonNull
  public final TextView tvActName;

  @NonNull
  public final TextView tvLiveEnd;

  @NonNull
  public final TextView tvLivePause;

  @NonNull
  public final TextView tvPreviewVideo;

  @NonNull
  public final TextView tvSubjectName;

  @NonNull
  public final LinearLayout videoMark;

  @NonNull
  public final TextView videoTxt;

  @NonNull
  public final LinearLayout videosMark;

  @NonNull
  public final TextView videosTxt;

  /**
   * Not found by id lookup: bind casts the root view itself into this field, because
   * findChildViewById only searches the root's descendants.
   */
  @NonNull
  public final FrameLayout waterMarkLayout;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup has returned non-null; each field is therefore a live view from the same inflated tree.
   */
  private NewCardWaterMarkBigLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull LinearLayout grayCircleMark,
      @NonNull TextView grayCircleTxt, @NonNull ImageView iconLiving, @NonNull LinearLayout llAct,
      @NonNull LinearLayout llLiveEnd, @NonNull LinearLayout llLivePause,
      @NonNull LinearLayout llPreviewVideo, @NonNull LinearLayout llSubject,
      @NonNull LinearLayout picsMark, @NonNull TextView picsTxt, @NonNull LinearLayout redCircleMark,
      @NonNull TextView redCircleTxt, @NonNull TextView tvActName, @NonNull TextView tvLiveEnd,
      @NonNull TextView tvLivePause, @NonNull TextView tvPreviewVideo,
      @NonNull TextView tvSubjectName, @NonNull LinearLayout videoMark, @NonNull TextView videoTxt,
      @NonNull LinearLayout videosMark, @NonNull TextView videosTxt,
      @NonNull FrameLayout waterMarkLayout) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.grayCircleMark = grayCircleMark;
    this.grayCircleTxt = grayCircleTxt;
    this.iconLiving = iconLiving;
    this.llAct = llAct;
    this.llLiveEnd = llLiveEnd;
    this.llLivePause = llLivePause;
    this.llPreviewVideo = llPreviewVideo;
    this.llSubject = llSubject;
    this.picsMark = picsMark;
    this.picsTxt = picsTxt;
    this.redCircleMark = redCircleMark;
    this.redCircleTxt = redCircleTxt;
    this.tvActName = tvActName;
    this.tvLiveEnd = tvLiveEnd;
    this.tvLivePause = tvLivePause;
    this.tvPreviewVideo = tvPreviewVideo;
    this.tvSubjectName = tvSubjectName;
    this.videoMark = videoMark;
    this.videoTxt = videoTxt;
    this.videosMark = videosMark;
    this.videosTxt = videosTxt;
    this.waterMarkLayout = waterMarkLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewCardWaterMarkBigLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewCardWaterMarkBigLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attaching is
    // done by hand below rather than by the inflater.
    View root = inflater.inflate(R.layout.d9, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind may throw if the inflated layout lacks any required id; by then the root has already
    // been added to parent when attaching was requested.
    return bind(root);
  }

  @NonNull
  public static NewCardWaterMarkBigLayoutBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first missing view.
    int id;
    missingId: {
      id = R.id.b3;
      // findChildViewById searches only the descendants of rootView and returns null when the id
      // is absent or rootView is not a ViewGroup, so an empty or non-container root fails here on
      // the first id.
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.P5;
      LinearLayout grayCircleMark = ViewBindings.findChildViewById(rootView, id);
      if (grayCircleMark == null) {
        break missingId;
      }

      id = R.id.Q5;
      TextView grayCircleTxt = ViewBindings.findChildViewById(rootView, id);
      if (grayCircleTxt == null) {
        break missingId;
      }

      id = R.id.M6;
      ImageView iconLiving = ViewBindings.findChildViewById(rootView, id);
      if (iconLiving == null) {
        break missingId;
      }

      // Example: if R.id.b3 through R.id.M6 are all found but R.id.pc is not, id is left as
      // R.id.pc and the exception names that resource.
      id = R.id.pc;
      LinearLayout llAct = ViewBindings.findChildViewById(rootView, id);
      if (llAct == null) {
        break missingId;
      }

      id = R.id.cd;
      LinearLayout llLiveEnd = ViewBindings.findChildViewById(rootView, id);
      if (llLiveEnd == null) {
        break missingId;
      }

      id = R.id.dd;
      LinearLayout llLivePause = ViewBindings.findChildViewById(rootView, id);
      if (llLivePause == null) {
        break missingId;
      }

      id = R.id.vd;
      LinearLayout llPreviewVideo = ViewBindings.findChildViewById(rootView, id);
      if (llPreviewVideo == null) {
        break missingId;
      }

      id = R.id.Ld;
      LinearLayout llSubject = ViewBindings.findChildViewById(rootView, id);
      if (llSubject == null) {
        break missingId;
      }

      id = R.id.Kg;
      LinearLayout picsMark = ViewBindings.findChildViewById(rootView, id);
      if (picsMark == null) {
        break missingId;
      }

      id = R.id.Lg;
      TextView picsTxt = ViewBindings.findChildViewById(rootView, id);
      if (picsTxt == null) {
        break missingId;
      }

      id = R.id.Ii;
      LinearLayout redCircleMark = ViewBindings.findChildViewById(rootView, id);
      if (redCircleMark == null) {
        break missingId;
      }

      id = R.id.Ji;
      TextView redCircleTxt = ViewBindings.findChildViewById(rootView, id);
      if (redCircleTxt == null) {
        break missingId;
      }

      id = R.id.en;
      TextView tvActName = ViewBindings.findChildViewById(rootView, id);
      if (tvActName == null) {
        break missingId;
      }

      id = R.id.Ko;
      TextView tvLiveEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveEnd == null) {
        break missingId;
      }

      id = R.id.Po;
      TextView tvLivePause = ViewBindings.findChildViewById(rootView, id);
      if (tvLivePause == null) {
        break missingId;
      }

      id = R.id.Dp;
      TextView tvPreviewVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewVideo == null) {
        break missingId;
      }

      id = R.id.yq;
      TextView tvSubjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectName == null) {
        break missingId;
      }

      id = R.id.is;
      LinearLayout videoMark = ViewBindings.findChildViewById(rootView, id);
      if (videoMark == null) {
        break missingId;
      }

      id = R.id.vs;
      TextView videoTxt = ViewBindings.findChildViewById(rootView, id);
      if (videoTxt == null) {
        break missingId;
      }

      id = R.id.xs;
      LinearLayout videosMark = ViewBindings.findChildViewById(rootView, id);
      if (videosMark == null) {
        break missingId;
      }

      id = R.id.ys;
      TextView videosTxt = ViewBindings.findChildViewById(rootView, id);
      if (videosTxt == null) {
        break missingId;
      }

      // The root doubles as waterMarkLayout; this cast, like the one below, throws
      // ClassCastException if the layout's root is not a FrameLayout.
      FrameLayout waterMarkLayout = (FrameLayout) rootView;

      return new NewCardWaterMarkBigLayoutBinding((FrameLayout) rootView, contentContainer,
          grayCircleMark, grayCircleTxt, iconLiving, llAct, llLiveEnd, llLivePause, llPreviewVideo,
          llSubject, picsMark, picsTxt, redCircleMark, redCircleTxt, tvActName, tvLiveEnd,
          tvLivePause, tvPreviewVideo, tvSubjectName, videoMark, videoTxt, videosMark, videosTxt,
          waterMarkLayout);
    }
    // Reached only through a break, with id holding the id that failed; getResourceName turns it
    // into a readable name and throws Resources.NotFoundException if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
