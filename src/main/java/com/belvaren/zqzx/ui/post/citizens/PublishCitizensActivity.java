/*
 * Declares a swipe-back screen whose view binding type is ActivityPublishCitizensBinding and whose
 * layout is I, and its onAfterCreated adds no setup of its own.
 */
package com.belvaren.zqzx.ui.post.citizens;

import android.os.Bundle;

import cn.bratetia.android.activity.SwipeCompatActivity;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.databinding.ActivityPublishCitizensBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PublishCitizensActivity extends SwipeCompatActivity<ActivityPublishCitizensBinding> {
    @NonNull
    @Override
    public Class<ActivityPublishCitizensBinding> getGenericClass() {
        return ActivityPublishCitizensBinding.class;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.I;
    }

    @Override
    public void onAfterCreated(@Nullable Bundle savedInstanceState) {

    }
}
