/*
 * Shows the user instruction page through the system web view base class, with a visible title
 * taken from a string resource and back presses not consumed by the fragment.
 */
package com.belvaren.zqzx.ui.web.pcy.instruction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.web.pcy.SystemWebFragment;

public class UserInstructionSysWebFragment extends SystemWebFragment {

	public static UserInstructionSysWebFragment newInstance(Intent intent) {
		// All launch extras become the fragment arguments; an intent with no extras gives null
		// arguments.
		Bundle bundle = intent.getExtras();
		UserInstructionSysWebFragment fragment = new UserInstructionSysWebFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.T2;
	}

	@Override
	public void setupSwipeBack(@Nullable Bundle savedInstanceState) {
		super.setupSwipeBack(savedInstanceState);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.gc);
	}

	/**
	 * Returning false reports the back press as not consumed here.
	 */
	@Override
	public boolean onBackPressedSupport() {
		return false;
	}
}
