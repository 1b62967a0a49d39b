/*
 * Shows the user instruction web page on top of WebFragment. It takes its arguments from the
 * launching intent's extras and changes only the title bar and the back handling.
 */
package com.belvaren.zqzx.ui.web.instruction;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.web.WebFragment;

/**
 * 用户指令页面（H5）
 */
public class UserInstructionFragment extends WebFragment {

	public static UserInstructionFragment newInstance(Intent intent) {
		Bundle args = intent.getExtras();
		final UserInstructionFragment fragment = new UserInstructionFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void setupSwipeBack(@Nullable Bundle savedInstanceState) {
		super.setupSwipeBack(savedInstanceState);

		// Hides the share icon and shows a bold, fixed title; the null checks skip any view that
		// is not present.
		if (getShareIcon()!=null) getShareIcon().setVisibility(View.GONE);

		if (titleView != null) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			titleView.setText(R.string.gc);
		}
	}

	@Override
	public boolean onBackPressedSupport() {
		// Returns false without looking at web history, so back is never treated as consumed here.
		return false;
	}
}
