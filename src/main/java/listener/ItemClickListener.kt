package listener

import android.view.View

/** A tap on a list row: the row's view and its adapter position (-1 once unbound). */
interface ItemClickListener {
    fun onItemClick(view: View, position: Int)
}
