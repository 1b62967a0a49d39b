package com.belvaren.zqzx.ui.post.subject.detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bratetia.android.fragment.CompatFragment
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.databinding.FragmentNewsNodeBinding
import com.belvaren.zqzx.ui.post.subject.detail.adapter.content.SubjectDetailContentAdapter
import com.belvaren.zqzx.ui.post.subject.detail.adapter.header.SubjectDetailHeaderAdapter

import com.bribetec.stateswitchlayout.StateSwitchLayout
/**
 * One subject, loaded by the contId that the opening intent (or the home channel) carries under
 * "key_cont_id", in the plain list layout of a home channel: its header, then its sections
 * (specialChildList), each with its first page of cards.
 */
class SubjectDetailFragment : CompatFragment<FragmentNewsNodeBinding>() {
    companion object {
        @JvmStatic
        fun newInstance(intent: Intent?): SubjectDetailFragment = SubjectDetailFragment().apply {
            arguments = intent?.extras ?: Bundle()
        }
    }

    private val controller by lazy { SubjectDetailController(lifecycle) }

    override fun getGenericClass() = FragmentNewsNodeBinding::class.java

    override fun getLayoutResId(): Int = R.layout.fragment_news_node

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val contId = arguments?.getLong("key_cont_id") ?: 0L
        binding?.recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        binding?.mStateSwitchLayout?.setErrorClickListener { load(contId) }
        load(contId)
    }

    private fun load(contId: Long) {
        controller.requestData(contId, ::showContent) { state, _ -> binding?.mStateSwitchLayout?.switchState(state) }
    }

    private fun showContent(body: NewsDetailBody) {
        val b = binding ?: return
        b.mStateSwitchLayout.switchState(StateSwitchLayout.STATE_CONTENT)
        b.recyclerView.adapter = ConcatAdapter(SubjectDetailHeaderAdapter(body),
            SubjectDetailContentAdapter(body.specialChildList ?: ArrayList(), viewLifecycleOwner.lifecycleScope))
    }
}
