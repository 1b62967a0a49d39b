/*
 * Frame layout that inflates one child layout into itself and lets callers fill that child's inner
 * TextView through setText.
 */
package com.belvaren.zqzx.widget.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvaren.zqzx.R;

public class CornerLabelTextView extends FrameLayout {
    public TextView labelView;

    public CornerLabelTextView(@NonNull Context context) {
        this(context, null);
    }

    public CornerLabelTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerLabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // The layout is inflated with this view as parent for its layout params but not attached,
        // then added explicitly; setText does nothing if the id lookup found no view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.Sa, this, false);
        labelView = view.findViewById(R.id.Kl);
        addView(view);
    }

    public void setText(String text) {
        if (labelView != null)
            labelView.setText(text);
    }
}
