/*
 * Text field that shows a clear icon at its right edge while it has focus and holds text, and
 * empties itself when a touch is released on that icon. The focus and text callbacks share the
 * focused flag to decide visibility, and onTouchEvent hit-tests the icon area before passing the
 * event on. A static helper builds a horizontal shake animation.
 */
package com.belvaren.zqzx.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

import com.belvaren.zqzx.R;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    public Context context;
    public Drawable clearIcon;
    public boolean focused;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    private void initClearIcon() {
        // Index 2 is the right compound drawable; an icon set in XML is kept, otherwise a resource
        // drawable is used.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null)
            clearIcon = getResources().getDrawable(R.drawable.bk);
        // setCompoundDrawables draws with the drawable's current bounds, so they must be set here;
        // onTouchEvent also reads the icon height from them.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);

    }

    public void shake() {
        this.setAnimation(createShakeAnimation(5));
    }

    public static Animation createShakeAnimation(int counts) {
        // The offset follows a sine of counts cycles over 1000 ms scaled to 10 px, so it swings
        // both ways; 5 gives five swings of 200 ms each.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    private void setClearIconVisible(boolean visible) {
        Drawable rigthDrawable = visible ? clearIcon : null;
        // Keeps the other three compound drawables and swaps only the right one.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rigthDrawable, getCompoundDrawables()[3]);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            // Regaining focus shows the icon only if text is already present.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes made while unfocused leave the icon hidden.
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearIcon != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    boolean isInnerWidth;
                    int x = (int) event.getX();
                    // The X hit area is the strip from the icon's left edge (width minus total
                    // right padding, which includes the drawable) to the plain right padding.
                    isInnerWidth = x > (getWidth() - getTotalPaddingRight())
                            && (x < getWidth() - getPaddingRight());
                    int height = clearIcon.getBounds().height();
                    int y = (int) event.getY();
                    // The icon is treated as vertically centered: height 100 and icon 40 give
                    // distance 30, so y from 31 to 69 hits.
                    int distance = (getHeight() - height) / 2;
                    boolean isInnerHeight = y > distance && y < (distance + height);
                    if (isInnerHeight && isInnerWidth) {
                        this.setText("");
                    }
                    break;
            }
        }
        // The event is still passed on, so normal cursor and focus handling also run after
        // clearing.
        return super.onTouchEvent(event);
    }
}
