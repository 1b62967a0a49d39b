/*
 * Hosts the user instruction web page in a single fragment, built from the launching intent's
 * extras, with screen orientation left unspecified and the push and analytics helpers turned off.
 */
package com.belvaren.zqzx.ui.web.pcy.instruction;

import android.content.pm.ActivityInfo;

import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity;

public class UserInstructionSysWebActivity extends SingleFragmentActivity<UserInstructionSysWebFragment>{

	@Override
	public Class<UserInstructionSysWebFragment> getFragmentClass() {
		return UserInstructionSysWebFragment.class;
	}

	@Override
	public UserInstructionSysWebFragment createFragmentInstance() {
		// Orientation is reset before the fragment is built, so this screen does not keep a fixed
		// orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		return UserInstructionSysWebFragment.newInstance(getIntent());
	}

	@Override
	public boolean enablePushHelper() {
		return false;
	}

	@Override
	public boolean enableAnalyticsHelper() {
		return false;
	}
}
