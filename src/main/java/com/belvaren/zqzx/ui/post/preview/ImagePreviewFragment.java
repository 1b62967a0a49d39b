/*
 * Shows a full-screen, swipeable preview of the images passed in the arguments, with animated
 * entry and exit. onCreate reads the list and the start index, initView binds the views, and
 * onLazyInitView installs the pager adapter and then runs the enter animation. The enter animation
 * either grows the pager from the image's origin rectangle or only fades it in. Dragging scales
 * and moves the pager through the DragCallback methods, and release either exits or snaps back.
 * Exits go through onBackPress, and the shared resumed and exiting flags let a finished exit pop
 * later if the fragment was hidden. The save button asks for permission before the presenter
 * downloads the image, and the result comes back through onSaveResult.
 */
package com.belvaren.zqzx.ui.post.preview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.math.MathUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.HackyViewPager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.bratetia.android.logger.Logger;

import com.github.chrisbanes.photoview.PhotoView;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BaseFragment;
import com.belvaren.zqzx.bean.ImageObject;
import com.belvaren.zqzx.ui.post.preview.adapter.ImagePreviewPagerAdapter;
import com.belvaren.zqzx.ui.post.preview.view.DownQuitLinearLayout;
import com.belvaren.zqzx.util.PermissionsKt;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.lifecycle.ToastUtils;

import app.ui.ViewHelper;

import app.util2.PermissionUtils;

import app.device.DisplayUtils;

import java.util.ArrayList;

import event.PhotoTapEvent;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import me.yokeyword.fragmentation.SupportFragment;

public class ImagePreviewFragment extends BaseFragment
    implements PreviewContract.PreviewView, DownQuitLinearLayout.DragCallback {

  public HackyViewPager imagePager;
  public View rootView;
  /**
   * Parcelable list read from the arguments in onCreate. Both the enter and exit paths call get(0)
   * or get(currentItem) on it, so they need it to be non-empty.
   */
  public ArrayList<ImageObject> imageObjects;
  public TextView counterView;
  public View saveButton;
  public View maskView;
  public DownQuitLinearLayout dragLayout;
  /**
   * Page opened first, defaulting to 0. showWithEnterAnimation falls back to item 0 when this is
   * past the end of the list.
   */
  public int startIndex;
  public ImagePreviewPresenterImpl presenter;

  /**
   * Tracks onSupportVisible/onSupportInvisible. It decides whether the zoom-out exit may pop right away.
   */
  public boolean resumed;
  /**
   * Set only when an exit animation ends. If that happens while paused, onSupportVisible pops once the
   * fragment resumes.
   */
  public boolean exiting;

  /**
   * Lower bound for the pager scale while dragging down, reached once the drag covers two thirds
   * of the pager height.
   */
  public static final float MIN_DRAG_SCALE = 0.5f;
  /**
   * Used twice: as the factor in the drag-scale formula in onDrag, and as the scale below which a
   * slow release dismisses instead of snapping back.
   */
  public static final float DISMISS_SCALE = 0.75f;
  /**
   * Release speed at or above which onRelease dismisses no matter how far the drag went.
   */
  public static final int FLING_VELOCITY = 1000;
  /**
   * Upper bound in milliseconds for the restore animation. Half of it is the lower bound.
   */
  public static final float MAX_ANIM_DURATION = 300f;

  public static ImagePreviewFragment newInstance(Intent intent) {
    Bundle bundle = intent.getExtras();
    ImagePreviewFragment imagePreviewFragment = new ImagePreviewFragment();
    imagePreviewFragment.setArguments(bundle);
    return imagePreviewFragment;
  }

  @Override
  public void initView(View rootView) {
    super.initView(rootView);

    this.rootView = rootView.findViewById(R.id.rlImageContainer);
    imagePager = rootView.findViewById(R.id.viewPager);
    counterView = rootView.findViewById(R.id.text);
    saveButton = rootView.findViewById(R.id.buttonSave);
    maskView = rootView.findViewById(R.id.viewMask);
    dragLayout = rootView.findViewById(R.id.dragLayout);

    saveButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            onSaveClick(view);
            CdpAutoTrackHelper.trackViewOnClick(view);
          }
        });
  }

  /**
   * Upward drags (diffY < 0) only move the pager. Downward drags also shrink it and fade the
   * surrounding chrome. Example with height 2000 and diffY 400: scale = 1 - 2*400/2000*0.75 = 0.7,
   * mask alpha = 1 - 0.3² = 0.91, and counter and save alpha = 0.7⁴ ≈ 0.24.
   */
  @Override
  public void onDrag(float lastDownX, float lastDownY, float diffX, float diffY) {
    if (diffY < 0) {
      imagePager.setTranslationX(diffX);
      imagePager.setTranslationY(diffY);
      return;
    }

    int width = imagePager.getWidth();
    int height = imagePager.getHeight();

    float scale = Math.max(MIN_DRAG_SCALE, 1 - 2 * diffY / height * DISMISS_SCALE);
    imagePager.setScaleX(scale);
    imagePager.setScaleY(scale);

    float delta = 1 - scale;
    // Scaling about the view's center moves the touched point. Subtracting (center - downPoint) *
    // delta keeps that point under the finger. Example: width 1000, touch at x = 0 and delta 0.3
    // give an extra -150 px, which cancels the 150 px that point moved toward the center.
    imagePager.setTranslationX(diffX - (width / 2f - lastDownX) * delta);
    imagePager.setTranslationY(diffY - (height / 2f - lastDownY) * delta);

    float ratio = scale;
    maskView.setAlpha((float) (1 - Math.pow(delta, 2)));
    counterView.setAlpha((float) Math.pow(ratio, 4));
    saveButton.setAlpha((float) Math.pow(ratio, 4));
  }

  /**
   * A fling at FLING_VELOCITY or faster always exits. A slower release exits only if the drag
   * shrank the pager below DISMISS_SCALE, which with height 2000 means a downward drag of more
   * than about 333 px. Otherwise restoreToCenter animates everything back.
   */
  @Override
  public void onRelease(int velocity) {
    if (velocity < FLING_VELOCITY) {
      if (imagePager.getScaleX() < DISMISS_SCALE) {
        popSelf();
      } else {
        restoreToCenter();
      }
    } else {
      popSelf();
    }
  }

  @Override
  public boolean isSwipeBackEnabled() {
    return true;
  }

  /**
   * A non-zero origin width means the image has a source rectangle to grow from. Otherwise only
   * the alpha fade runs.
   */
  public final void showWithEnterAnimation() {
    imagePager.setVisibility(View.VISIBLE);

    ImageObject o =
        imageObjects.size() > startIndex ? imageObjects.get(startIndex) : imageObjects.get(0);
    if (o.getOriginW() != 0) {
      zoomInFromOrigin();
    } else {
      fadeInOnly();
    }
  }

  /**
   * The primary content stays hidden (see onLazyInitView) until the fade ends.
   */
  public final void fadeInOnly() {
    // The pager's own alpha is animated here as well, unlike in zoomInFromOrigin, where the pager
    // instead grows from the origin rectangle.
    ObjectAnimator maskAnim = ObjectAnimator.ofFloat(maskView, "alpha", 0, 1);
    ObjectAnimator textAnim = ObjectAnimator.ofFloat(counterView, "alpha", 0, 1);
    ObjectAnimator saveButtonAnim = ObjectAnimator.ofFloat(saveButton, "alpha", 0, 1);
    ObjectAnimator pagerAnim = ObjectAnimator.ofFloat(imagePager, "alpha", 0, 1);

    AnimatorSet as = new AnimatorSet();
    as.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            ImagePreviewPagerAdapter adapter = getPagerAdapterOf(ImagePreviewFragment.this);
            if (adapter != null) {
              adapter.showPrimaryContent();
            }
          }
        });
    as.playTogether(maskAnim, textAnim, saveButtonAnim, pagerAnim);
    as.setDuration(250);
    as.setInterpolator(new DecelerateInterpolator());
    as.start();
  }

  /**
   * Animates the pager's layout width and height and its X and Y from the origin rectangle stored
   * on the ImageObject to the bounds the drawable fills, while the mask, counter and save button
   * fade in. The same LayoutParams object is changed by both size listeners and reset at the end.
   */
  public final void zoomInFromOrigin() {
    ImageObject o =
        imageObjects.size() > startIndex ? imageObjects.get(startIndex) : imageObjects.get(0);

    final ViewGroup.LayoutParams params = imagePager.getLayoutParams();
    int endWidth = imagePager.getWidth();
    int endHeight = imagePager.getHeight();
    float endX = imagePager.getX();
    float endY = imagePager.getY();
    // Fit the target bounds to the area the drawable actually covers.
    ImagePreviewPagerAdapter pagerAdapter = getPagerAdapterOf(this);
    PhotoView photoView = pagerAdapter != null ? pagerAdapter.getPrimaryPhotoView() : null;
    Drawable drawable = photoView != null ? photoView.getDrawable() : null;
    if (drawable != null && o.getScaleType() != null) {
      float width = drawable.getIntrinsicWidth();
      float height = drawable.getIntrinsicHeight();
      // Compares aspect ratios by cross-multiplying. Example: view 1000x2000 and drawable 800x600
      // give 2000*800 > 1000*600, so the image is letterboxed: endHeight = 1000*0.75 = 750 and
      // endY moves down by (2000-750)/2 = 625.
      if (photoView.getHeight() * width > photoView.getWidth() * height) {
        // top and bottom
        endHeight = (int) (endWidth * (height / width));
        endY += (imagePager.getHeight() - endHeight) / 2f;
      } else {
        // left and right
        endWidth = (int) (endHeight * (width / height));
        endX += (imagePager.getWidth() - endWidth) / 2f;
      }
    }

    // ----- Animation start values and corresponding values -----
    ValueAnimator widthAnim = ValueAnimator.ofInt(o.getOriginW(), endWidth);
    widthAnim.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            // Each frame writes the animated size into the shared params and reapplies them,
            // because changing the fields alone does not trigger a relayout.
            params.width = (int) animation.getAnimatedValue();
            imagePager.setLayoutParams(params);
          }
        });
    ValueAnimator heightAnim = ValueAnimator.ofInt(o.getOriginH(), endHeight);
    heightAnim.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            params.height = (int) animation.getAnimatedValue();
            imagePager.setLayoutParams(params);
          }
        });

    ValueAnimator xAnim = ValueAnimator.ofFloat(o.getOriginX(), endX);
    xAnim.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            imagePager.setX((float) animation.getAnimatedValue());
          }
        });
    ValueAnimator yAnim = ValueAnimator.ofFloat(o.getOriginY(), endY);
    yAnim.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            imagePager.setY((float) animation.getAnimatedValue());
          }
        });

    ObjectAnimator maskAnim = ObjectAnimator.ofFloat(maskView, "alpha", 0, 1);
    ObjectAnimator textAnim = ObjectAnimator.ofFloat(counterView, "alpha", 0, 1);
    ObjectAnimator saveButtonAnim = ObjectAnimator.ofFloat(saveButton, "alpha", 0, 1);

    AnimatorSet as = new AnimatorSet();
    as.addListener(
        new AnimatorListenerAdapter() {
          public ImageView primaryView = null;
          public ImageView.ScaleType originalScaleType = null;

          @Override
          public void onAnimationStart(Animator animation) {
            ImagePreviewPagerAdapter adapter = getPagerAdapterOf(ImagePreviewFragment.this);
            if (adapter != null) {
              primaryView = adapter.getPrimaryPhotoView();
            }
            ImageView.ScaleType oScaleType = o.getScaleType();
            // Use the source view's scale type while animating.
            if (primaryView != null && primaryView.getDrawable() != null && oScaleType != null) {
              originalScaleType = primaryView.getScaleType();
              primaryView.setScaleType(oScaleType);
            }
          }

          @Override
          public void onAnimationEnd(Animator animation) {
            ImagePreviewPagerAdapter pagerAdapter = getPagerAdapterOf(ImagePreviewFragment.this);
            if (pagerAdapter != null) {
              pagerAdapter.showPrimaryContent();
            }
            if (primaryView != null && originalScaleType != null) {
              primaryView.setScaleType(originalScaleType);
            }

            // After the animation the pager goes back to MATCH_PARENT at position 0. Without this
            // it would stay at the fitted size the animation ended on.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;

            imagePager.setLayoutParams(params);
            imagePager.setX(0);
            imagePager.setY(0);
          }
        });
    as.playTogether(widthAnim, heightAnim, xAnim, yAnim, maskAnim, textAnim, saveButtonAnim);
    as.setDuration(250);
    as.setInterpolator(new DecelerateInterpolator());
    as.start();

  }

  public static ArrayList getImageObjects(ImagePreviewFragment f) {
    return f.imageObjects;
  }

  public static ImagePreviewPagerAdapter getPagerAdapterOf(ImagePreviewFragment f) {
    return f.findPagerAdapter();
  }

  /**
   * Assigns the flag and returns the value it was given.
   */
  public static boolean setExiting(ImagePreviewFragment f, boolean exiting) {
    return f.exiting = exiting;
  }

  /**
   * Leaves the preview: pops it off its host's stack, or closes the host when it is the only page.
   */
  public void popSelf() {
    mActivity.onBackPressedSupport();
  }

  public static boolean isResumed(ImagePreviewFragment f) {
    return f.resumed;
  }

  public static void popSelfAfterZoom(ImagePreviewFragment f) {
    f.popSelf();
  }

  public static void popSelfAfterFade(ImagePreviewFragment f) {
    f.popSelf();
  }

  public static void popSelfAfterSlide(ImagePreviewFragment f) {
    f.popSelf();
  }

  public static String formatIndex(ImagePreviewFragment f, int position) {
    return f.formatNumber(position);
  }

  /**
   * Hides the primary content first, then chooses the exit by the current page's origin width, not
   * by the start page's. It returns false when the exit helpers refuse because an exit already
   * finished, which lets onBackPressedSupport fall through to the default handling.
   */
  public final boolean onBackPress() {
    ImagePreviewPagerAdapter adapter = findPagerAdapter();
    if (adapter != null) {
      adapter.hidePrimaryContent();
    }

    ImageObject o = imageObjects.get(imagePager.getCurrentItem());
    if (o.getOriginW() != 0) {
      return zoomOutToOrigin();
    } else {
      // simply hide UI while quit
      return fadeOutAndExit();
    }
  }

  /**
   * Fades from each view's current alpha, so a pager already dimmed by a drag continues smoothly
   * to 0. Only when the fade ends does it mark exiting and pop, and from then on both exit helpers
   * return false.
   */
  public final boolean fadeOutAndExit() {
    boolean exitCanceled = this.exiting;
    if (exitCanceled) {
      return false;
    }

    ObjectAnimator maskAnim = ObjectAnimator.ofFloat(maskView, "alpha", maskView.getAlpha(), 0);
    ObjectAnimator textAnim =
        ObjectAnimator.ofFloat(counterView, "alpha", counterView.getAlpha(), 0);
    ObjectAnimator saveButtonAnim =
        ObjectAnimator.ofFloat(saveButton, "alpha", saveButton.getAlpha(), 0);
    ObjectAnimator pagerAnim = ObjectAnimator.ofFloat(imagePager, "alpha", imagePager.getAlpha(), 0);

    AnimatorSet as = new AnimatorSet();
    as.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            setExiting(ImagePreviewFragment.this, true);
            popSelfAfterFade(ImagePreviewFragment.this);
          }
        });
    as.playTogether(maskAnim, textAnim, saveButtonAnim, pagerAnim);
    as.setDuration(250);
    as.setInterpolator(new DecelerateInterpolator());
    as.start();

    return true;
  }

  /**
   * Mirrors zoomInFromOrigin in reverse: it starts from the fitted drawable bounds and shrinks to
   * the origin rectangle. It also animates the scale back to 1, because a drag may have left the
   * pager scaled below 1.
   */
  public final boolean zoomOutToOrigin() {
    boolean exitCanceled = this.exiting;
    if (exitCanceled) {
      return false;
    }

    final ImageObject o = this.imageObjects.get(imagePager.getCurrentItem());
    final ViewGroup.LayoutParams params = imagePager.getLayoutParams();
    int startWidth = imagePager.getWidth();
    int startHeight = imagePager.getHeight();
    float startX = imagePager.getX();
    float startY = imagePager.getY();

    // Fit the start bounds to the area the drawable actually covers.
    ImagePreviewPagerAdapter pagerAdapter = getPagerAdapterOf(this);
    PhotoView photoView = pagerAdapter != null ? pagerAdapter.getPrimaryPhotoView() : null;
    Drawable drawable = photoView != null ? photoView.getDrawable() : null;
    if (drawable != null && o.getScaleType() != null) {
      float width = drawable.getIntrinsicWidth();
      float height = drawable.getIntrinsicHeight();
      if (photoView.getHeight() * width > photoView.getWidth() * height) {
        // top and bottom
        startHeight = (int) (startWidth * (height / width));
        // Unlike the enter path, the centering offset here uses the PhotoView's size, not the
        // pager's.
        startY += (photoView.getHeight() - startHeight) / 2f;
      } else {
        // left and right
        startWidth = (int) (startHeight * (width / height));
        startX += (photoView.getWidth() - startWidth) / 2f;
      }
    }

    // ----- Animation start values and corresponding values -----
    ValueAnimator widthAnim = ValueAnimator.ofInt(startWidth, o.getOriginW());
    widthAnim.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            params.width = (int) animation.getAnimatedValue();
            imagePager.setLayoutParams(params);
          }
        });
    ValueAnimator heightAnim = ValueAnimator.ofInt(startHeight, o.getOriginH());
    heightAnim.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            params.height = (int) animation.getAnimatedValue();
            imagePager.setLayoutParams(params);
          }
        });

    ValueAnimator xAnim = ValueAnimator.ofFloat(startX, o.getOriginX());
    xAnim.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            imagePager.setX((float) animation.getAnimatedValue());
          }
        });
    ValueAnimator yAnim = ValueAnimator.ofFloat(startY, o.getOriginY());
    yAnim.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            imagePager.setY((float) animation.getAnimatedValue());
          }
        });

    // ----- Pager scale animation -----
    ObjectAnimator pagerScaleXAnim =
        ObjectAnimator.ofFloat(imagePager, "scaleX", imagePager.getScaleX(), 1);
    ObjectAnimator pagerScaleYAnim =
        ObjectAnimator.ofFloat(imagePager, "scaleY", imagePager.getScaleY(), 1);

    // ----- Mask / Counter / Save fading animation -----
    ObjectAnimator maskAnim = ObjectAnimator.ofFloat(maskView, "alpha", maskView.getAlpha(), 0);
    ObjectAnimator textAnim =
        ObjectAnimator.ofFloat(counterView, "alpha", counterView.getAlpha(), 0);
    ObjectAnimator saveAnim =
        ObjectAnimator.ofFloat(saveButton, "alpha", saveButton.getAlpha(), 0);

    AnimatorSet as = new AnimatorSet();
    // The end and start callbacks are attached to yAnim rather than to the set. Because the set's
    // duration applies to every child, y ends together with the rest of the exit.
    yAnim.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // exiting is set before the resumed check so that onSupportVisible can still pop if
            // the animation ended while the fragment was hidden.
            setExiting(ImagePreviewFragment.this, true);
            // When paused, the pop is deferred to onSupportVisible through the exiting flag.
            if (isResumed(ImagePreviewFragment.this)) {
              popSelfAfterZoom(ImagePreviewFragment.this);
            }
          }

          @Override
          public void onAnimationStart(Animator animation) {
            ImageView pager = null;

            ImagePreviewPagerAdapter adapter = getPagerAdapterOf(ImagePreviewFragment.this);
            if (adapter != null) {
              pager = adapter.getPrimaryPhotoView();
            }
            ImageView.ScaleType oScaleType = o.getScaleType();
            // Use the source view's scale type while animating.
            if (pager != null && pager.getDrawable() != null && oScaleType != null) {
              pager.setScaleType(oScaleType);
            }
          }
        });
    as.playTogether(
        widthAnim,
        heightAnim,
        xAnim,
        yAnim,
        pagerScaleXAnim,
        pagerScaleYAnim,
        maskAnim,
        textAnim,
        saveAnim);
    as.setDuration(250);
    as.setInterpolator(new DecelerateInterpolator());
    as.start();

    return true;
  }

  public final void slideOutAndDismiss(int velocity) {
    float startY = imagePager.getTranslationY();
    float endY = imagePager.getHeight() + DisplayUtils.dpToPx(48.0F, getContext());

    ObjectAnimator pagerMoveAnim = ObjectAnimator.ofFloat(imagePager, "translationY", startY, endY);
    ObjectAnimator maskAnim = ObjectAnimator.ofFloat(maskView, "alpha", maskView.getAlpha(), 0);
    ObjectAnimator textAnim =
        ObjectAnimator.ofFloat(counterView, "alpha", counterView.getAlpha(), 0);
    ObjectAnimator saveButtonAnim =
        ObjectAnimator.ofFloat(saveButton, "alpha", saveButton.getAlpha(), 0);

    AnimatorSet as = new AnimatorSet();
    as.playTogether(pagerMoveAnim, maskAnim, textAnim, saveButtonAnim);
    as.setInterpolator(new LinearInterpolator());

    long duration;
    if (velocity > 0) {
      velocity = Math.min(velocity, 8000); // adjust the velocity when too fast
      duration = (long) ((endY - startY) / velocity * 1000);
      duration = Math.min(duration, (long) MAX_ANIM_DURATION);
    } else {
      duration = (long) (imagePager.getScaleX() / DISMISS_SCALE * MAX_ANIM_DURATION);
      duration = (long) MathUtils.clamp(duration, MAX_ANIM_DURATION / 2, MAX_ANIM_DURATION);
    }
    as.setDuration(duration);
    as.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            popSelfAfterSlide(ImagePreviewFragment.this);
          }

          @Override
          public void onAnimationCancel(Animator animation) {
            onAnimationEnd(animation);
          }
        });
    as.start();
  }

  /**
   * Brings translation and scale back to identity and the chrome back to full opacity after a drag
   * that did not dismiss. The duration grows with the vertical offset.
   */
  public final void restoreToCenter() {
    final ObjectAnimator pagerMoveXAnim =
        ObjectAnimator.ofFloat(imagePager, "translationX", imagePager.getTranslationX(), 0);
    final ObjectAnimator pagerMoveAnimY =
        ObjectAnimator.ofFloat(imagePager, "translationY", imagePager.getTranslationY(), 0);

    final ObjectAnimator pagerScaleAnimX =
        ObjectAnimator.ofFloat(imagePager, "scaleX", imagePager.getScaleX(), 1f);
    final ObjectAnimator pagerScaleAnimY =
        ObjectAnimator.ofFloat(imagePager, "scaleY", imagePager.getScaleY(), 1f);

    final ObjectAnimator maskAnim = ObjectAnimator.ofFloat(maskView, "alpha", maskView.getAlpha(), 1);
    final ObjectAnimator counterAnim =
        ObjectAnimator.ofFloat(counterView, "alpha", counterView.getAlpha(), 1);
    final ObjectAnimator saveButtonAnim =
        ObjectAnimator.ofFloat(saveButton, "alpha", saveButton.getAlpha(), 1);

    final AnimatorSet as = new AnimatorSet();
    as.playTogether(
        pagerMoveXAnim,
        pagerMoveAnimY,
        pagerScaleAnimX,
        pagerScaleAnimY,
        maskAnim,
        counterAnim,
        saveButtonAnim);
    as.setInterpolator(new DecelerateInterpolator());

    // The ratio scales MAX_ANIM_DURATION, clamped to 150–300ms. Example: translationY 400 over
    // height 2000 gives 1, so the duration is 300ms.
    long duration =
        (long) MathUtils.clamp(
            Math.abs(imagePager.getTranslationY()) / (imagePager.getHeight() / 5f) * MAX_ANIM_DURATION,
            MAX_ANIM_DURATION / 2,
            MAX_ANIM_DURATION);
    // Example: a translationY of 100 over height 2000 gives 100/400*300 = 75 ms, which the clamp
    // raises to 150 ms.
    as.setDuration(duration);
    as.start();
  }

  /**
   * Null before onLazyInitView sets the adapter, or if the adapter is of another type.
   */
  public final ImagePreviewPagerAdapter findPagerAdapter() {
    PagerAdapter adapter = imagePager.getAdapter();
    return adapter instanceof ImagePreviewPagerAdapter ? ((ImagePreviewPagerAdapter) adapter) : null;
  }

  @Override
  public void onSupportVisible() {
    super.onSupportVisible();
    resumed = true;

    EventBus.getDefault().register(this);// 绑定

    if (exiting) {
      popSelf();
    }
  }

  /**
   * Pads single digits with one zero, so 7 becomes "07" and 12 stays "12".
   */
  public final String formatNumber(int number) {
    return number < 10 ? ("0" + number) : String.valueOf(number);
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_image_preview;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The argument keys must match those the caller put into the Intent extras that newInstance
    // copies.
    startIndex = getArguments().getInt("key_start_index", 0);
    imageObjects = getArguments().getParcelableArrayList("key_image_objects");
    presenter = new ImagePreviewPresenterImpl(this);
  }

  @Override
  public void onLazyInitView(@Nullable final Bundle savedInstanceState) {
    super.onLazyInitView(savedInstanceState);

    // The adapter is created here, not in initView, so findPagerAdapter returns null until this
    // runs.
    ImagePreviewPagerAdapter adapter = new ImagePreviewPagerAdapter(getContext(), imageObjects);
    imagePager.setAdapter(adapter);
    imagePager.setCurrentItem(startIndex);
    imagePager.addOnPageChangeListener(
        new ViewPager.SimpleOnPageChangeListener() {
          @Override
          public void onPageSelected(int position) {
            // On every page change the adapter refreshes its zoom state and the counter is rebuilt
            // from the 1-based position and the total.
            adapter.refreshZoomable();
            counterView.setText(
                Html.fromHtml(
                    getString(
                        R.string.image_preview_counter,
                        formatIndex(ImagePreviewFragment.this, position + 1),
                        formatIndex(ImagePreviewFragment.this, getImageObjects(ImagePreviewFragment.this).size()))));
          }
        });

    // Primary content stays hidden until the enter animation's end callback shows it again.
    adapter.hidePrimaryContent();

    // The enter animation runs through runIfAdded, after the adapter and the current item are set,
    // because it reads the primary PhotoView from the adapter.
    runIfAdded(() -> showWithEnterAnimation());
  }

  @Override
  public FragmentAnimator onCreateFragmentAnimator() {
    // Zero enter and exit resources, so the fragment transition itself does not animate. The zoom
    // and fade animators in this class do the visible work.
    return new FragmentAnimator(0, 0);
  }

  @Override
  public void setupSwipeBack(@Nullable Bundle savedInstanceState) {
    super.setupSwipeBack(savedInstanceState);

    // Sets the first counter text before any page change. For example, start index 2 of 5 formats
    // as "03" and "05". The counter is hidden when only one image is shown.
    counterView.setText(
        Html.fromHtml(
            getString(
                R.string.image_preview_counter, formatNumber(startIndex + 1), formatNumber(imageObjects.size()))));
    counterView.setVisibility(imageObjects.size() > 1 ? View.VISIBLE : View.GONE);

    dragLayout.setCallback(this);
    dragLayout.setTouchEventInterceptor(
        new DownQuitLinearLayout.TouchEventInterceptor() {
          @Override
          public boolean shouldIntercept() {
            // The interceptor reports whether the primary photo is zoomed, and false before the
            // adapter exists.
            ImagePreviewPagerAdapter adapter = findPagerAdapter();
            return adapter == null ? false : adapter.isPrimaryZoomed();
          }
        });
  }

  @Override
  public void onSaveResult(boolean result) {
    if (result) {
      ToastUtils.show(R.string.image_save_success);
    } else {
      ToastUtils.show(R.string.image_save_failed);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    presenter.unSubscribe();
  }

  /**
   * When permission is granted, the current page's URL is saved. When it is refused, a permanently
   * denied storage permission opens a dialog, and any other refusal only shows a toast.
   */
  public void onSaveClick(View view) {
    PermissionsKt.requestPermissionsByType(mActivity, "3", isGranted -> {
      if (isGranted) {
        presenter.saveImage(imageObjects.get(imagePager.getCurrentItem()).getUrl());
      } else {
        if (PermissionUtils.isPermanentlyDenied(context, PermissionsKt.getStoragePermissions())) {
          ViewHelper.showLayoutDialog(context);
        } else {
          ToastUtils.show(R.string.storage_permission_denied);
        }
      }
    });
  }

  @Override
  public void onSupportInvisible() {
    super.onSupportInvisible();
    // Pairs with the call in onSupportVisible.
    resumed = false;
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    showChildFragment();
  }

  /**
   * Makes the fragment before this one visible again through this fragment's own manager. It
   * returns early when there is no manager or no previous fragment.
   */
  public final void showChildFragment() {
    FragmentManager childFragmentManager = getFragmentManager();
    final SupportFragment activeFragment = getPreFragment();
    if (childFragmentManager == null || !(activeFragment instanceof Fragment)) {
      return;
    }
    int num =
        childFragmentManager
            .beginTransaction()
            .show(((Fragment) getPreFragment()))
            .commitAllowingStateLoss();
    // No back-stack entry is added, so the logged commit identifier is negative.
    Logger.e("transaction:" + num);
  }

  @Subscribe
  public void photoTapClick(PhotoTapEvent mPhotoTapEvent) {
    // A tap on a photo, delivered by the event bus, is treated as a back press on the host
    // activity.
    mActivity.onBackPressed();
  }

  @Override
  public boolean onBackPressedSupport() {
    // Tries the animated exit first and uses the default handling only when onBackPress returns
    // false.
    return onBackPress() || super.onBackPressedSupport();
  }
}
