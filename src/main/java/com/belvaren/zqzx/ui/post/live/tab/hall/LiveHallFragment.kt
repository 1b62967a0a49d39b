/*
 * Abstract base for a live hall list built on RecyclerFragment. It builds LiveHallAdapter from the
 * page data and leaves presenter construction to subclasses, which receive values pulled from the
 * arguments bundle.
 */
package com.belvaren.zqzx.ui.post.live.tab.hall

import android.content.Intent
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.LiveDetailPage
import com.belvaren.zqzx.ui.base.recycler.RecyclerFragment
import com.belvaren.zqzx.ui.post.live.tab.hall.adapter.LiveHallAdapter
import com.belvaren.zqzx.util.BundleUtils

/**
 * 直播大厅页面
 */
abstract class LiveHallFragment<LP : LiveHallContract.Presenter> :
    RecyclerFragment<LiveDetailPage, LiveHallAdapter, LiveHallContract.Presenter>(),
    LiveHallContract.View2 {
    override fun getLayoutId() = R.layout.e2

    override fun createAdapter(page: LiveDetailPage?): LiveHallAdapter {
        return LiveHallAdapter(context, page)
    }

    override fun createPresenter(): LP {
        // Throws if the fragment has no arguments. key_cont_id is read as a String and
        // key_cont_data as a LiveDetailPage.
        val args = arguments!!
        return createPresenter(
            args.getString("key_cont_id"),
            BundleUtils.getParcelableCompat(args, "key_cont_data", LiveDetailPage::class.java)
        )
    }

    abstract fun createPresenter(contId: String?, page: LiveDetailPage?): LP

    fun notifyAdapterChanged() {
        adapter?.notifyDataSetChanged()
    }

    override fun useLazyLoad(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with a true RESULT extra triggers a reload, and presenter!! throws
        // if no presenter exists then.
        if (1 == requestCode) {
            if (data != null && data.getBooleanExtra("RESULT", false)) {
                //刷新直播间信息
                presenter!!.reload()
            }
        }
    }
}
