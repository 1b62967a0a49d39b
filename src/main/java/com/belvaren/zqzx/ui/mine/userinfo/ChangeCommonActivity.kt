/*
 * Hosts a single ChangeCommonFragmentAbstract screen and builds its instance from the launching
 * Intent, so the fragment reads its setup from that Intent.
 */
package com.belvaren.zqzx.ui.mine.userinfo

import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity
import com.belvaren.zqzx.ui.mine.userinfo.change.ChangeCommonFragmentAbstract

class ChangeCommonActivity : SingleFragmentActivity<ChangeCommonFragmentAbstract>() {
    override fun getFragmentClass(): Class<ChangeCommonFragmentAbstract> {
        return ChangeCommonFragmentAbstract::class.java
    }

    override fun createFragmentInstance(): ChangeCommonFragmentAbstract {
        return ChangeCommonFragmentAbstract.newInstanceFromIntent(intent)
    }


}
