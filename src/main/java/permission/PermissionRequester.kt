/*
 * When every permission is already granted, request emits true at once with no UI. Otherwise it
 * returns a PublishSubject. Subscribing adds a headless platform fragment, which requests the
 * permissions, pushes the answer into the subject and then removes itself.
 */
package permission

import android.app.Activity
import android.app.Fragment
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Asks for runtime permissions from [activity]; [request] emits true once when every one of them
 * is granted, else false.
 */
class PermissionRequester(private val activity: Activity) {

    fun request(vararg permissions: String): Observable<Boolean> {
        // all() is true for no permissions, so an empty call also emits true.
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            return Observable.just(true)
        }
        val subject = PublishSubject.create<Boolean>()
        // A PublishSubject does not replay, so the fragment is added only once a subscriber
        // exists. Each subscription adds a new fragment.
        return subject.doOnSubscribe {
            val fragment = RequestFragment()
            fragment.permissions = arrayOf(*permissions)
            fragment.subject = subject
            activity.fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
        }
    }

    /** Headless fragment that receives the permission result for one request. */
    class RequestFragment : Fragment() {
        var permissions: Array<String> = emptyArray()
        var subject: PublishSubject<Boolean>? = null

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            // The fields are set before the commit, so they are in place when this runs.
            requestPermissions(permissions, REQUEST_CODE)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            // Empty grant results count as denied.
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            subject?.onNext(granted)
            subject?.onComplete()
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }
    }

    companion object {
        private const val TAG = "PermissionRequester"
        /**
         * Results with any other request code are ignored.
         */
        private const val REQUEST_CODE = 42
    }
}
