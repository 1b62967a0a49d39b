/*
 * Presenter for the smart media screen: it hands the contract view to BasePresenter, keeps a
 * Context and receives media URIs together with a lifecycle owner.
 */
package cn.daltefen.paper.ui.web.smartmedia

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import com.belvaren.zqzx.base.BasePresenter

class SmartMediaPresenter(view: SmartMediaContract.View?, val context: Context) :
    BasePresenter<SmartMediaContract.View>(view), SmartMediaContract.Presenter {
    override fun onMediaUri(uri: Uri?, lifecycleOwner: LifecycleOwner) {
    }

}
