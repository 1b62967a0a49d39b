/*
 * Extends the subject item holder with a second exposure layout, looked up by its own id after all
 * base views.
 */
package com.belvaren.zqzx.ui.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.UmengCardExposureVerticalLayout;

public class HomeCommonBigSubjectViewHolder extends BigSubjectItemViewHolder {

    public UmengCardExposureVerticalLayout umengExposureLayout;

    public HomeCommonBigSubjectViewHolder(@NonNull View itemView) {
        super(itemView);

        findViews(itemView);
    }

    @Override
    public void findViews(View bindSource) {
        // Calling super first keeps the base views and the expand button listener set up.
        super.findViews(bindSource);

        this.umengExposureLayout = bindSource.findViewById(R.id.pr);
    }
}
