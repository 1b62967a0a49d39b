/*
 * Hosts a single UserInstructionFragment and builds it from the launching intent.
 */
package com.belvaren.zqzx.ui.web.instruction;

import android.content.pm.ActivityInfo;

import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity;

public class UserInstructionActivity extends SingleFragmentActivity<UserInstructionFragment> {

	@Override
	public Class<UserInstructionFragment> getFragmentClass() {
		return UserInstructionFragment.class;
	}

	@Override
	public UserInstructionFragment createFragmentInstance() {
		// Lets the system choose the screen orientation before the fragment is created.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		return UserInstructionFragment.newInstance(getIntent());
	}
}
