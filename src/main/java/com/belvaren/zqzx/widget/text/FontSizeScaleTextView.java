/*
 * Base text view whose text size comes from a font level that subclasses turn into a size through
 * getRealFontSize. The level is read from AppPrefs at construction and again on each attach. While
 * the view is attached, a listener on the paper.prop preferences reapplies the size whenever
 * font_size_key changes. After a size change, the optional ScaleCallback is posted to the view's
 * message queue instead of being called directly.
 */
package com.belvaren.zqzx.widget.text;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.prefs.AppPrefs;

public abstract class FontSizeScaleTextView extends AppCompatTextView {

    public SharedPreferences preferences;
    public int fontSizeLevel;
    public SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    public ScaleCallback scaleCallback;

    public FontSizeScaleTextView(Context context) {
        this(context , null);
    }

    public FontSizeScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontSizeScaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPreferences();
    }

    public abstract float getRealFontSize();

    private void initPreferences() {
        preferenceListener = (sharedPreferences, key) -> {
            if (TextUtils.equals("font_size_key", key)) {
                // If the key is missing, the level falls back to 2.
                fontSizeLevel = sharedPreferences.getInt(key, 2);
                setTextSize(getRealFontSize());
                if (scaleCallback != null) {
                    post(() -> {
                        scaleCallback.onScaleChanged();
                    });
                }
            }
        };
        preferences = getContext().getSharedPreferences("paper.prop", Context.MODE_PRIVATE);
        fontSizeLevel = AppPrefs.getFontSize();
        setTextSize(getRealFontSize());
    }

    public void updateFontSize() {
        int fontSize = AppPrefs.getFontSize();
        // Only a changed level resets the size and fires the callback.
        if (fontSizeLevel != fontSize) {
            fontSizeLevel = fontSize;
            setTextSize(getRealFontSize());
            if (scaleCallback != null) {
                post(() -> {
                    scaleCallback.onScaleChanged();
                });
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach ties the listener to the window;
        // updateFontSize then picks up any change made while the view was detached.
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
        updateFontSize();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    public void setCallback(ScaleCallback callback) {
        scaleCallback = callback;
    }

    public interface ScaleCallback {
        void onScaleChanged();
    }
}
