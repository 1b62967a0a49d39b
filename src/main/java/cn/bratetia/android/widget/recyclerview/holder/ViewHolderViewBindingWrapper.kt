package cn.bratetia.android.widget.recyclerview.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * A holder whose item view is bound to the view binding [VB] (found by [getGenericClass], else
 * by the first type argument of the subclass) and that keeps the item [T] and position it was
 * last bound with.
 */
abstract class ViewHolderViewBindingWrapper<VB : ViewBinding, T>(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    private var itemData: T? = null

    private var itemPosition: Int = RecyclerView.NO_POSITION

    val binding: VB by lazy { createBinding() }

    val bind: VB get() = binding

    /** The binding, as the card holders ask for it. */
    @JvmName("bindingOrNull")
    fun getBinding(): VB? = binding

    open fun getGenericClass(): Class<VB>? = viewBindingClass()

    open fun viewBindingClass(): Class<VB>? = getBindingClass()

    open fun getBindingClass(): Class<VB>? = null

    fun getItemData(): T? = itemData

    /** The item, as the card holders ask for it. */
    fun getData(): T? = itemData

    fun getBody(): T? = itemData

    fun getItemPosition(): Int = itemPosition

    open fun setItemData(data: T?, position: Int) {
        itemData = data
        itemPosition = position
    }

    open fun bind(data: T?, position: Int) = bindData(data, position)

    open fun bindData(data: T?, position: Int) = setItemData(data, position)

    /** As [bind]: callers that use it reach a holder's own bind too. */
    open fun bindItem(data: T?, position: Int) = bind(data, position)

    @Suppress("UNCHECKED_CAST")
    private fun createBinding(): VB {
        val bindingClass = getGenericClass() ?: findBindingClass()
            ?: throw IllegalStateException("no view binding class for ${javaClass.name}")
        return bindingClass.getMethod("bind", View::class.java).invoke(null, itemView) as VB
    }

    @Suppress("UNCHECKED_CAST")
    private fun findBindingClass(): Class<VB>? {
        var type: Class<*>? = javaClass
        while (type != null) {
            val superType = type.genericSuperclass
            if (superType is ParameterizedType && superType.rawType == ViewHolderViewBindingWrapper::class.java) {
                return superType.actualTypeArguments[0] as? Class<VB>
            }
            type = type.superclass
        }
        return null
    }
}
