/*
 * Base view that shows one of four watermark labels over an article, chosen by the watermark's
 * type. The constructors inflate the subclass layout and look up the container and the four label
 * and layout pairs. bindWaterMark stores the watermark and the share flag, then showWaterMark
 * hides everything and reveals only the pair that matches the type. Subclasses supply the layout
 * and may change how the shown text is picked and whether the view needs a refresh on network
 * changes.
 */
package com.belvaren.zqzx.ui.base.waterMark;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.WaterMark;

/**
 * 作用：普通的文章的水印
 */
public abstract class BaseWaterMarkView extends FrameLayout {

  public WaterMark waterMark;

  public TextView text1;
  public LinearLayout layout1;
  public TextView text2;
  public LinearLayout layout2;
  public TextView text4;
  public LinearLayout layout4;
  public TextView text3;
  public LinearLayout layout3;
  public ViewGroup container;

  public boolean fromShare;


  public BaseWaterMarkView(Context context) {
    this(context, null);
  }

  public BaseWaterMarkView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BaseWaterMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // init runs inside the constructor, so getLayoutId and initViews are called before any
    // subclass fields are set and must not rely on them.
    init(context, attrs);

  }

  public abstract int getLayoutId();

  public void init(Context context, AttributeSet attrs) {
    // Inflating without attaching and then adding the result makes the layout root a child of this
    // frame, so initViews can find every view from this.
    View view = LayoutInflater.from(context)
        .inflate(getLayoutId(), this, false);
    addView(view);
    initViews(this);
  }

  public boolean needsNetworkRefresh() {
    return false;
  }

  public void initViews(View view) {
    container = view.findViewById(R.id.b3);
    text1 = view.findViewById(R.id.vs);
    layout1 = view.findViewById(R.id.is);
    text2 = view.findViewById(R.id.Lg);
    layout2 = view.findViewById(R.id.Kg);
    text4 = view.findViewById(R.id.Q5);
    layout4 = view.findViewById(R.id.P5);
    text3 = view.findViewById(R.id.Ji);
    layout3 = view.findViewById(R.id.Ii);
  }

  public void setWaterMark(WaterMark waterMark) {
    bindWaterMark(waterMark, false);
  }

  /**
   * 显示水印
   *
   * @param fromShare 是否是分享的文章带过来的水印
   */
  public void bindWaterMark(WaterMark waterMark, boolean fromShare) {
    this.waterMark = waterMark;
    this.fromShare = fromShare;
    String type = "";
    String value = "";
    // A null watermark leaves the type empty, so showWaterMark hides the whole container.
    if (waterMark != null) {
      type = waterMark.getType();
      value = resolveValue(waterMark);
    }
    showWaterMark(type, value);

  }

  public boolean showWaterMark(String type, String value) {

    hideAll();
    container.setVisibility(GONE);
    // Returns true only when a known type made one label visible; an empty or unknown type leaves
    // the container hidden and returns false.
    if (TextUtils.isEmpty(type)) {
      return false;
    }
    container.setVisibility(VISIBLE);
    switch (type) {
      case WaterMarkType.TYPE_1:
        layout1.setVisibility(VISIBLE);
        text1.setText(value);
        return true;
      case WaterMarkType.TYPE_2:
        layout2.setVisibility(VISIBLE);
        text2.setText(value);
        return true;
      case WaterMarkType.TYPE_3:
        layout3.setVisibility(VISIBLE);
        text3.setText(value);
        return true;
      case WaterMarkType.TYPE_4:
        layout4.setVisibility(VISIBLE);
        text4.setText(value);
        return true;
      default:
        container.setVisibility(GONE);
    }
    return false;
  }

  /**
   * Hook for the displayed text; the base version returns the watermark's value unchanged.
   */
  public String resolveValue(WaterMark waterMark) {
    return waterMark.getValue();
  }


  public void hideAll() {
    layout1.setVisibility(GONE);
    layout2.setVisibility(GONE);
    layout4.setVisibility(GONE);
    layout3.setVisibility(GONE);
  }

  //水印的类型
  public static class WaterMarkType {

    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    public static final String TYPE_3 = "3";
    public static final String TYPE_4 = "4";
  }
}
