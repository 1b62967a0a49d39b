/*
 * A concrete common order view that supplies only a layout resource; all other behaviour comes
 * from BaseCommonOrderView. The one- and two-argument constructors chain down to the
 * three-argument one, passing null attributes and a default style of 0.
 */
package com.belvaren.zqzx.ui.post.news.base.adapter.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.base.order.people.common.BaseCommonOrderView;

public class ImgTxtNormCommonUserOrderView extends BaseCommonOrderView {


    public ImgTxtNormCommonUserOrderView(@NonNull Context context) {
        this(context, null);
    }

    public ImgTxtNormCommonUserOrderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgTxtNormCommonUserOrderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.a0;
    }

}
