/*
 * Builds generated ViewBinding classes by reflection: it finds their static bind or inflate method
 * by exact parameter types and invokes it with a null receiver. The reified variants take the
 * class from the call site, and the others take it from a Class argument.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

class ViewBindingUtils {
    companion object Factory {
        inline fun <reified T : ViewBinding> bindView(view: View): T = T::class.java.getMethod("bind", View::class.java).invoke(null, view) as T

        fun <T : ViewBinding> bindViewOf(view: View, clazz: Class<T>): T? = clazz.getMethod("bind", View::class.java).invoke(null, view) as? T

        inline fun <reified T : ViewBinding> inflateBinding(inflater: LayoutInflater): T = T::class.java.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as T
        
        /**
         * Boolean::class.java is the primitive boolean class, so this matches an
         * inflate(LayoutInflater, ViewGroup, boolean) signature.
         */
        fun <T : ViewBinding> inflateBindingWithParent(inflater: LayoutInflater, parent: ViewGroup?, attachToRoot: Boolean, clazz: Class<T>): T? = clazz.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java).invoke(null, inflater, parent, attachToRoot) as? T

        fun <T : ViewBinding> inflateBindingOf(inflater: LayoutInflater, clazz: Class<T>): T? = clazz.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as? T
    }
}
