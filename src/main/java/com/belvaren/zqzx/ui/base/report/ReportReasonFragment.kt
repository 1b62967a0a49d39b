/*
 * Shows a fixed list of report reasons and sends the chosen one through a report presenter.
 * onCreate reads the comment id and object type from the arguments and creates the presenter.
 * initView binds the views and click handlers. setupSwipeBack then fills the list from an embedded
 * JSON string, leaves submit dimmed and disabled, and registers with EventBus. A SelectTypeEvent
 * delivered on the main thread stores the reason id and enables submit. Submit passes the id,
 * reason and type to the presenter, whose success callback shows a toast and finishes the host
 * activity. onDestroyView releases the presenter and unregisters from EventBus.
 */
package com.belvaren.zqzx.ui.base.report

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bratetia.android.widget.recyclerview.decoration.LinearDecoration
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseFragment
import com.belvaren.zqzx.bean.CommentComplaintType
import com.belvaren.zqzx.ui.base.report.adapter.ReportReasonAdapter
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.device.DisplayUtils
import app.json.JsonUtils
import app.lifecycle.ToastUtils
import app.model.SelectTypeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.throttle.Throttle

/**
 * 举报理由
 */
class ReportReasonFragment : BaseFragment(), ReportContract.ReportView {

    var titleView: TextView? = null
    var recyclerView: RecyclerView? = null
    var submitButton: TextView? = null
    var rootLayout: FrameLayout? = null

    private var presenter: ReportContract.ReportPresenter? = null

    /**
     * Backing list shared with the adapter. It is created in setupSwipeBack and stays empty if the
     * JSON cannot be parsed.
     */
    private var reasons: ArrayList<CommentComplaintType>? = null

    private var commentId: String? = null
    private var selectedReasonId: String? = null
    /**
     * onCreate replaces this with the key_object_type argument, so the default holds only until
     * then.
     */
    private var objectType: String? = "0"
    private var closeButton: View? = null

    override fun initView(bindSource: View) {
        super.initView(bindSource)

        titleView = bindSource.findViewById(R.id.am)
        recyclerView = bindSource.findViewById(R.id.Hi)
        submitButton = bindSource.findViewById(R.id.K2)
        rootLayout = bindSource.findViewById(R.id.dm)
        closeButton = bindSource.findViewById(R.id.e0)
        // Each handler runs its own throttled action first, then reports the click to the tracking
        // helper.
        submitButton!!.setOnClickListener {
            submitReport(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        closeButton!!.setOnClickListener {
            goBack(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }


    override fun getLayoutId(): Int = R.layout.B2

    override fun lazyLoad() {
        // Needs rootLayout, which initView binds, to be non-null when this runs.
        immersionBar.titleBar(rootLayout).statusBarDarkFont(true).init()
    }

    override fun setupSwipeBack(bundle: Bundle?) {
        super.setupSwipeBack(bundle)


        titleView!!.setText(R.string.F9)
        reasons = ArrayList()
        val parsed = JsonUtils.fromJsonList(
            REASON_JSON,
            CommentComplaintType::class.java
        )
        if (parsed != null) {
            reasons!!.addAll(parsed)
        }
        // The adapter receives the same list instance that was filled just above. The -1 is passed
        // as given.
        val adapter = ReportReasonAdapter(context, reasons, -1)
        recyclerView!!.addItemDecoration(
            LinearDecoration(DisplayUtils.dpToPx(0.5f, requireContext()).toFloat())
        )
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        submitButton!!.alpha = 0.4f
        submitButton!!.isEnabled = false
        recyclerView!!.adapter = adapter
        // 15 dp converted to pixels, used for the last two arguments of the second decoration.
        val space = DisplayUtils.dpToPx(15f, requireContext())
        recyclerView?.addItemDecoration(
            LinearDecoration(
                1f,
                getColorValue(R.color.y1),
                true,
                space,
                space
            )
        )
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        // Resets the selected reason without enabling submit, so the disabled state set above lasts
        // until a reason is picked.
        selectCommitEvent(SelectTypeEvent(false, "0"))
    }


    override fun onReportSuccess() {
        ToastUtils.show(R.string.G9)
        // Finishing the activity also tears down this fragment once the report succeeds.
        activity?.finish()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        presenter = ReportPresenterImpl(this)
        // Read from the bundle that newInstance copies from the launching intent's extras.
        commentId = arguments?.getString("key_comment_id")
        objectType = arguments?.getString("key_object_type")
    }


    override fun onDestroyView() {
        super.onDestroyView()
        presenter!!.unSubscribe()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Stores the event type as the reason id on every event, but only ever turns submit on. An
     * event with ifSelect false leaves the button as it is, so once enabled it stays enabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectCommitEvent(event: SelectTypeEvent) {
        selectedReasonId = event.type
        if (event.ifSelect) {
            submitButton!!.alpha = 1f
            submitButton!!.isEnabled = true
        }
    }

    fun goBack(view: View) {
        // A tap on a view id that is still throttled is dropped, so back is not triggered twice in
        // a row.
        if (Throttle.isThrottled(view.id)) return
        activity?.onBackPressed()
    }

    fun submitReport(view: View) {
        if (Throttle.isThrottled(view.id)) return
        // Passes the ids from onCreate and the last selected reason. Submit is disabled until an
        // event with ifSelect true arrives, so the "0" set at startup is not sent through this
        // button.
        presenter!!.submitReport(commentId, selectedReasonId, objectType)
    }


    /**
     * REASON_JSON holds four entries, each with a name and a string value from "1" to "4". It is
     * parsed into CommentComplaintType items in setupSwipeBack.
     */
    companion object {
        /**
         * 1.色情低俗 2.营销广告 3.攻击谩骂 4.有害违法
         */
        const val REASON_JSON = ("[\n"
                + "  {\n"
                + "    \"name\": \"色情低俗\",\n"
                + "    \"value\": \"1\"\n"
                + "  },\n"
                + "  {\n"
                + "    \"name\": \"营销广告\",\n"
                + "    \"value\": \"2\"\n"
                + "  },\n"
                + "  {\n"
                + "    \"name\": \"攻击谩骂\",\n"
                + "    \"value\": \"3\"\n"
                + "  },\n"
                + "  {\n"
                + "    \"name\": \"有害违法\",\n"
                + "    \"value\": \"4\"\n"
                + "  }\n"
                + "]")

        @JvmStatic
        fun newInstance(intent: Intent): ReportReasonFragment {
            // Copies every extra from the intent into a new bundle, so keys such as key_comment_id
            // reach onCreate as arguments.
            val args = Bundle(intent.extras)
            return ReportReasonFragment().apply {
                arguments = args
            }
        }

    }
}
