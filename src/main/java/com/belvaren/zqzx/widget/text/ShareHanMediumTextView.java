package com.belvaren.zqzx.widget.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Title and weekday text of a share poster in a medium (faux bold) weight of the system's Han face.
 */
public class ShareHanMediumTextView extends AppCompatTextView {

    public ShareHanMediumTextView(Context context) {
        this(context, null);
    }

    public ShareHanMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setFakeBoldText(true);
    }
}
