/*
 * Sends the publish form to the server and gates submission on an agreement toggle. fillParams
 * adds contId from the launching Intent, serialises the map to JSON and posts it through
 * PaperService.uploadActivity, then shows a toast and closes the Activity on success. The agree
 * icon and its label both flip agreed, and isSubmitEnabled returns that flag. The submit button
 * only posts a Submit event. onStart must run first to bind the clicks, and release cancels any
 * request still in flight.
 */
package app.check

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.ArrayMap
import android.view.View
import app.event.PublishEvent
import app.json.toJson
import app.lifecycle.ToastUtils
import app.throttle.Throttle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.DefaultMapping
import com.belvaren.zqzx.R
import com.belvaren.zqzx.databinding.ActivityPublishBinding
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody

class MaterialPublishCell(

        rootView: ActivityPublishBinding

) : PublishCell {

    var binding: ActivityPublishBinding = rootView

    /**
     * Starts true, so submit is allowed until the user first taps the icon or label.
     */
    private var agreed = true

    private val disposables = CompositeDisposable()

    override fun fillParams(param: ArrayMap<String, Any>) {
        // A missing extra gives contId 0.
        param["contId"] = (binding.root.context as AppCompatActivity).intent.getLongExtra("contId", 0)
        val url = "application/json;charset=utf-8"
        val body = RequestBody.create(MediaType.parse(url), param.toJson()!!)
        RetrofitUtil2
                .instance
                .getService(PaperService::class.java)
                .uploadActivity(body)
                .map(DefaultMapping())
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(object : ApiSubscriber<Any>() {

                    // Shows the server's message, or the fixed fallback text when the message is
                    // null.
                    override fun doError(throwable: ApiException) {
                        super.doError(throwable)
                        ToastUtils.show(throwable.message ?: "提交失败请重试")

                    }

                    override fun onPreExecute(disposable: Disposable?) {
                        super.onPreExecute(disposable)
                        // Keeps the subscription so release() can cancel a request that is still
                        // running.
                        disposable?.addDisposable()
                    }

                    override fun doNext(o: Any) {
                        ToastUtils.show("提交成功")
                        (binding.root.context as Activity).finish()
                    }
                })


    }

    private fun Disposable.addDisposable(): Disposable = apply { disposables.add(this@apply) }

    fun togglePermissionIcon() {
        // The icon is chosen from the old value: agreed true shows the unchecked icon, and then
        // agreed becomes false.
        if (agreed) {
            binding.permissionIcon.setImageResource(R.drawable.ic_permission_unchecked)
        } else {
            binding.permissionIcon.setImageResource(R.drawable.ic_permission_checked)
        }
        agreed = !agreed
        // Listeners re-read isSubmitEnabled after each flip.
        PublishCell.Helper.postEvent(PublishEvent.StateChanged)
    }

    override fun isSubmitEnabled() = agreed

    private fun disableSubmit() {
        binding.submit.isEnabled = false
    }

    override fun onStart() {
        disableSubmit()
        bindClicks()
    }

    override fun onStop() {
    }

    override fun onReceiveEvent(event: PublishEvent) {
    }

    override fun release() {
        disposables.clear()
    }

    private fun bindClicks() {
        binding.permissionIcon.setOnClickListener {
            togglePermissionIcon()
        }
        binding.tvAgree.setOnClickListener {
            togglePermissionIcon()
        }

        binding.submit.setOnClickListener { v: View ->
            if (Throttle.isThrottled(v.id)) {
                return@setOnClickListener
            }
            PublishCell.Helper.postEvent(PublishEvent.Submit)
        }
    }
}
