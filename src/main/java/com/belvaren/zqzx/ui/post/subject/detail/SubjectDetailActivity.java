/*
 * Shows a subject's detail screen as a single SubjectDetailFragment inside the layout's view
 * pager, creating it from the launching Intent; the layout id and binding class are supplied to
 * the SwipeCompatActivity base through the two overrides.
 */
package com.belvaren.zqzx.ui.post.subject.detail;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.bratetia.android.activity.SwipeCompatActivity;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.databinding.ActivitySubjectDetailBinding;

public class SubjectDetailActivity extends SwipeCompatActivity<ActivitySubjectDetailBinding> {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_subject_detail;
    }

    @Override
    public void onAfterCreated(@Nullable Bundle savedInstanceState) {
        // The count is fixed at 1, so getItem is only asked for position 0.
        getBinding().viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 1;
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return SubjectDetailFragment.newInstance(getIntent());
            }
        });
    }

    @NonNull
    @Override
    public Class<ActivitySubjectDetailBinding> getGenericClass() {
        return ActivitySubjectDetailBinding.class;
    }
}
