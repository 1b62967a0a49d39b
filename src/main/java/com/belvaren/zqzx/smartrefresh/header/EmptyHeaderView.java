/*
 * Thin subclass of the library's FalsifyHeader that only forwards both constructors, for creation
 * from code or XML.
 */
package com.belvaren.zqzx.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.header.FalsifyHeader;

public class EmptyHeaderView extends FalsifyHeader {

    public EmptyHeaderView(Context context) {
        super(context);
    }

    public EmptyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
