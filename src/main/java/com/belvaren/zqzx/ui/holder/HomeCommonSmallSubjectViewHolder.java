package com.belvaren.zqzx.ui.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.widget.UmengCardExposureVerticalLayout;

/**
 * Adds umengExposureLayout from R.id.pr. The override calls the base bindViews first, so all base
 * views are found before it.
 */
public class HomeCommonSmallSubjectViewHolder extends SmallSubjectItemViewHolder {

    public UmengCardExposureVerticalLayout umengExposureLayout;

    public HomeCommonSmallSubjectViewHolder(@NonNull View itemView) {
        super(itemView);

        bindViews(itemView);
    }

    @Override
    public void bindViews(View bindSource) {
        super.bindViews(bindSource);

        this.umengExposureLayout = bindSource.findViewById(R.id.pr);
    }

}
