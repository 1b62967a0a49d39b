/*
 * Base subscriber for API calls. Its error hook logs the user out on one specific error code, so
 * subclasses must call super.doError.
 */
package api.config

import androidx.annotation.CallSuper
import app.user.UserManager
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.subscriber.SimpleObserverSubscriber

abstract class ApiSubscriber<T> : SimpleObserverSubscriber<T>() {
    @CallSuper
    override fun doError(throwable: ApiException) {
        // 该错误码需要退出登录
        if (10304 == throwable.code) {
            UserManager.logout();
        }

    }
}
