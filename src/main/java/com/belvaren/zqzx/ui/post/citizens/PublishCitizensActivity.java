package com.belvaren.zqzx.ui.post.citizens;

import android.os.Bundle;

import cn.bratetia.android.activity.SwipeCompatActivity;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.databinding.ActivityPublishCitizensBinding;

import hs.NonNull2;
import hs.Nullable2;

/**
 * Screen defined by its layout and binding class alone.
 */
public final class PublishCitizensActivity extends SwipeCompatActivity<ActivityPublishCitizensBinding> {
    @NonNull2
    @Override
    public Class<ActivityPublishCitizensBinding> getGenericClass() {
        return ActivityPublishCitizensBinding.class;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.I;
    }

    /**
     * No setup after creation.
     */
    @Override
    public void onAfterCreated(@Nullable2 Bundle savedInstanceState) {

    }
}
