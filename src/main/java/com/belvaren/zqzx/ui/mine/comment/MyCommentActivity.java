/*
 * Shows the signed-in user's comments in a one-page ViewPager with a back button. onAfterCreated
 * wires the back button to finish the activity and report the click for tracking. It then builds
 * one CommentFragment for the current user id from UserManager and installs an adapter that
 * returns that single instance.
 */
package com.belvaren.zqzx.ui.mine.comment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.bratetia.android.activity.SwipeCompatActivity;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.databinding.ActivityMyCommentBinding;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.user.UserManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class MyCommentActivity extends SwipeCompatActivity<ActivityMyCommentBinding> {

    @Override
    public int getLayoutResId() {
        return R.layout.x;
    }

    @Override
    @NonNull
    public Class<ActivityMyCommentBinding> getGenericClass() {
        return ActivityMyCommentBinding.class;
    }

    @Override
    public void onAfterCreated(@Nullable Bundle savedInstanceState) {
        // 返回按钮
        ActivityMyCommentBinding binding = getBinding();
        // The binding and the button are both null-checked, so if the button is missing the screen
        // simply has no back action instead of failing.
        if (binding != null && binding.ivBack != null) {
            binding.ivBack.setOnClickListener(v -> {
                finish();
                CdpAutoTrackHelper.trackViewOnClick(v);
            });
        }
        // Built once, outside the adapter, with UserManager's current user id and null as the
        // second argument.
        CommentFragment fragment = CommentFragment.Companion.newInstance(UserManager.getUserIdAsLong(), null);
        // 将Fragment添加到ViewPager
        ActivityMyCommentBinding pagerBinding = getBinding();
        if (pagerBinding != null && pagerBinding.viewPager != null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            // Reports one page and returns the same fragment for any position, so the position
            // argument has no effect.
            FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(supportFragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return fragment;
                }

                @Override
                public int getCount() {
                    return 1;
                }
            };
            pagerBinding.viewPager.setAdapter(fragmentPagerAdapter);
        }

    }
}
