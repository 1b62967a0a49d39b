/*
 * Supplies the layout used for this placement to BaseCommonOrderView; the type-based view
 * selection and listener routing come unchanged from the base class.
 */
package com.belvaren.zqzx.ui.base.order.people.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;

public class PersonHomeBottomUserOrderView extends BaseCommonOrderView {
    public PersonHomeBottomUserOrderView(@NonNull Context context) {
        this(context, null);
    }

    public PersonHomeBottomUserOrderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonHomeBottomUserOrderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This runs during base construction, so it reads no instance state and returns a fixed
     * resource id.
     */
    @Override
    public int getLayout() {
        return R.layout.x9;
    }
}
