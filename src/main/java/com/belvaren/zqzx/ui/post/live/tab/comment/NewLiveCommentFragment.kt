/*
 * Hosts a live comment screen through CompatFragment, which takes its binding class and layout
 * from the two overrides. The content id reaches it only through the arguments bundle built in
 * newInstance.
 */
package com.belvaren.zqzx.ui.post.live.tab.comment

import android.os.Bundle
import android.view.View
import cn.bratetia.android.fragment.CompatFragment
import com.belvaren.zqzx.R
import com.belvaren.zqzx.databinding.FragmentNewLiveCommentBinding

class NewLiveCommentFragment : CompatFragment<FragmentNewLiveCommentBinding>() {
    override fun initView(view: View, savedInstanceState: Bundle?) {
    }

    override fun getGenericClass() = FragmentNewLiveCommentBinding::class.java

    override fun getLayoutResId() = R.layout.m2

    companion object {
        /**
         * The id goes into arguments before returning, so the framework restores it if the
         * fragment is recreated.
         */
        fun newInstance(contId: Long): NewLiveCommentFragment {
            val bundle = Bundle()
            bundle.putLong("key_cont_id", contId)
            val fragment = NewLiveCommentFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
