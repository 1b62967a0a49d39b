/*
 * Hosts the news flash screen: it reads a content id extra from its launch intent and places a
 * NewsFlashContentFragment built with that id in the layout's container.
 */
package com.belvaren.zqzx.ui.flash

import android.os.Bundle
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseCompatActivity
import com.belvaren.zqzx.databinding.ActivityFlashBinding

class NewsFlashActivity : BaseCompatActivity<ActivityFlashBinding>() {
    override fun getGenericClass(): Class<ActivityFlashBinding> = ActivityFlashBinding::class.java

    override fun getLayoutResId(): Int = R.layout.j

    override fun onAfterCreated(savedState: Bundle?) {
        super.onAfterCreated(savedState)
        // A missing extra gives null, which the fragment turns into an empty string in onAttach.
        val contId = intent.getStringExtra("key_cont_id")
        val fragment = NewsFlashContentFragment.newInstance(contId)
        supportFragmentManager.beginTransaction().replace(binding!!.flContainer.id, fragment).commit()
    }
}
