/*
 * Takes the fetched OSS token, stores it on PictureUploader and rebuilds the client from it. If
 * the fetch fails, it closes any open PublishActivity and shows a toast.
 */
package app.upload

import app.activity.AppActivityManager
import api.config.ApiSubscriber
import com.belvaren.zqzx.body.OssToken
import com.belvaren.zqzx.ui.publish.PublishActivity
import app.lifecycle.ToastUtils

internal class TokenSubscriber : ApiSubscriber<OssToken>() {

    public override fun doNext(element: OssToken) {
        with(PictureUploader) {
            token = element
            initOssClient(element)
        }
    }

    public override fun onError(throwable: Throwable) {
        super.onError(throwable)
        AppActivityManager.finishActivitiesOfClass(PublishActivity::class.java)
        ToastUtils.show("获取配置失败")
    }
}
