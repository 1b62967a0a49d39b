/*
 * Shows ActFragment in this screen's container under a toolbar, with dark status bar icons, and
 * closes the screen when the toolbar's navigation is clicked.
 */
package com.belvaren.zqzx.ui.act

import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseCompatActivity
import com.belvaren.zqzx.databinding.ActivityAllActBinding
import com.belvaren.zqzx.ui.main.fragment.act.ActFragment

class AllActActivity : BaseCompatActivity<ActivityAllActBinding>() {
    override fun getGenericClass(): Class<ActivityAllActBinding> = ActivityAllActBinding::class.java

    override fun getLayoutResId(): Int = R.layout.activity_all_act

    override fun onAfterCreated(savedInstanceState: Bundle?) {
        super.onAfterCreated(savedInstanceState)
        // When binding is null, none of the bar, toolbar or fragment setup runs.
        binding?.let { b ->
            val bar = ImmersionBar.with(this, false)
            bar.statusBarDarkFont(true)
            bar.titleBar(b.toolbar)
            bar.init()
            b.toolbar.onNavigationClick = {
                finish()
            }

            // Replace puts a new ActFragment into flContainer and drops any fragment already held
            // there.
            supportFragmentManager.beginTransaction()
                .replace(binding!!.flContainer.id, ActFragment.newInstance()).commit()
        }
    }
}
