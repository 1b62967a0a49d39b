/*
 * Fills the footer of a content detail page and turns footer clicks into events. The constructor
 * looks up the reporter list, recycler and advertisement card views. bind then shows or hides the
 * ad card and the reporter list from the page data, and hands the whole page to
 * recommendViewHolder, which must be assigned before bind runs. handleClick maps a clicked view to
 * a numeric type and posts it on the default EventBus.
 */
package com.belvaren.zqzx.ui.post.news.base.viewholder

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.HorizontalRecyclerView
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.ContDetailPage
import com.belvaren.zqzx.bean.ListContObject
import com.belvaren.zqzx.ui.advertise.view.AdvertiseCardView
import com.belvaren.zqzx.ui.post.news.base.adapter.relate.RecommendViewHolder
import com.belvaren.zqzx.ui.post.news.base.adapter.reporters.NormReporterAdapter
import org.greenrobot.eventbus.EventBus
import event.ViewClickEvent
import app.throttle.Throttle

class FooterViewHolder : RecyclerView.ViewHolder {

    var reporterRecyclerView: HorizontalRecyclerView? = null

    var recyclerView: RecyclerView?=null

    var advertiseCard: AdvertiseCardView? = null

    var contDetailPage: ContDetailPage?=null

    lateinit var recommendViewHolder: RecommendViewHolder

    constructor(view: View) : super(view) {
        initViews(view)
    }

    /**
     * Does nothing when data or content is null, leaving the views as a previous bind left them.
     */
    fun bind(contDetailPage: ContDetailPage) {
        this.contDetailPage = contDetailPage
        contDetailPage?.let {
            it.data?.let { data ->
                data.content?.let { content ->
                    val reporters = content.reporters
                    val advertisement = data.advertisement
                    if (advertisement == null) {
                        advertiseCard!!.visibility = View.GONE
                    } else {
                        advertiseCard!!.visibility = View.VISIBLE
                        // The ad is rewritten in place into list item form: adtype and adflag are
                        // fixed to "0", and a ListContObject is built from its forwarding fields.
                        advertisement.adtype = "0"
                        advertisement.adflag = "0"
                        val listContObject = ListContObject()
                        listContObject.forwordType = advertisement.forwardType
                        // An empty or null contId is not copied, so the new object keeps its
                        // default contId.
                        if (!TextUtils.isEmpty(advertisement.contId)) {
                            listContObject.contId = advertisement.contId
                        }
                        listContObject.link = advertisement.link
                        listContObject.isOutForword = "0"
                        advertisement.listContObject = listContObject
                        // Without an image, height, width and creative keep whatever values the ad
                        // already held.
                        advertisement.image?.let { image ->
                            advertisement.height = image.height
                            advertisement.width = image.width
                            advertisement.creative = image.url
                        }
                    }

                    // A null or empty list hides the view; otherwise a new adapter is created on
                    // every bind.
                    if (reporters == null || reporters.size == 0) {
                        reporterRecyclerView!!.visibility = View.GONE
                    } else {
                        reporterRecyclerView!!.visibility = View.VISIBLE
                        val mReportersAdapter = NormReporterAdapter(reporters)
                        reporterRecyclerView!!.adapter = mReportersAdapter
                    }

                    data.recommendConts
                    recommendViewHolder.bindDetail(this.contDetailPage!!)
                }
            }
        }

    }

    fun initViews(bindSource: View) {
        recyclerView =bindSource.findViewById(R.id.Si)
        reporterRecyclerView = bindSource.findViewById(R.id.bj)
        advertiseCard = bindSource.findViewById(R.id.v)
    }

    // Posts the event type that matches the clicked view
    fun handleClick(view: View) {
        // Repeated clicks on the same view id inside the throttle window post nothing.
        if (Throttle.isThrottled(view.id)) {
            return
        }
        // Ids not matched below post type 0; type 4 is never produced here.
        var type = 0
        when(view.id){
            R.id.Uj->{
                type = 1
            }
            R.id.Wj->{
                type = 2
            }
            R.id.Vj->{
                type = 3
            }
            R.id.Tj->{
                type = 5
            }
        }
        EventBus.getDefault().post(ViewClickEvent(type))
    }

}
