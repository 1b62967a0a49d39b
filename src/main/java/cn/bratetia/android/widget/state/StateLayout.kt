/*
 * Shows one of three state views (loading, empty or aborted) above a ShapeFrameLayout's own
 * children, taking the views from a StateViews provider. Each show method records the new State in
 * a private field and then calls applyState, which appends the matching view as the last child and
 * removes the other two. StateListener callbacks bracket each show call. If stateResourceView or
 * the requested view is null, showLoading, showEmpty and showAborted keep the current state and
 * only fire both callbacks with it.
 */
package cn.bratetia.android.widget.state

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import cn.bratetia.android.widget.R
import cn.bratetia.android.widget.shape.layout.ShapeFrameLayout

class StateLayout
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : ShapeFrameLayout(context, attrs, defStyleAttr) {

    init {
        // The init block runs after the super constructor, so this fixed id replaces any id given
        // in layout attributes.
        id = R.id.U
    }

    // The provider is queried anew on every check, so each method must keep returning the same
    // instance for the parent checks in applyState to find and remove it.
    var stateResourceView: StateViews? = null

    // Only the show methods write this field; applyState never does, so a direct applyState call
    // leaves isState reporting the old value.
    private var state = State.Nonth

    // Removes the other two state views, then adds the requested one on top of existing children.
    // A view counts as present when it has this as parent, whether or not it is attached to a
    // window. Nonth removes all three.
    fun applyState(state: State) {
        when (state) {
            State.Loading -> {
                // remove
                if (isViewAttached(stateResourceView?.abortedView())) {
                    removeView(stateResourceView!!.abortedView())
                }
                if (isViewAttached(stateResourceView?.emptyView())) {
                    removeView(stateResourceView!!.emptyView())
                }

                // add
                if (isViewAttached(stateResourceView?.loadingView())) {
                    // The view is already a child, so return before addView, which would throw for
                    // a view that already has a parent.
                    return
                }
                if (null != stateResourceView?.loadingView()) {
                    // Index childCount appends the view last, so the FrameLayout draws it above
                    // the content children.
                    stateResourceView?.loadingView()?.let { addView(it, childCount) }
                }
            }

            State.Aborted -> {
                // remove
                if (isViewAttached(stateResourceView?.emptyView())) {
                    removeView(stateResourceView!!.emptyView())
                }
                if (isViewAttached(stateResourceView?.loadingView())) {
                    removeView(stateResourceView!!.loadingView())
                }

                // add
                if (isViewAttached(stateResourceView?.abortedView())) {
                    return
                }
                if (null != stateResourceView?.abortedView()) {
                    stateResourceView?.abortedView()?.let { addView(it, childCount) }
                }
            }

            State.Empty -> {
                // remove
                if (isViewAttached(stateResourceView?.abortedView())) {
                    removeView(stateResourceView!!.abortedView())
                }
                if (isViewAttached(stateResourceView?.loadingView())) {
                    removeView(stateResourceView!!.loadingView())
                }

                // add
                if (isViewAttached(stateResourceView?.emptyView())) {
                    return
                }
                if (null != stateResourceView?.emptyView()) {
                    stateResourceView?.emptyView()?.let { addView(it, childCount) }
                }
            }

            else -> {
                // remove
                if (isViewAttached(stateResourceView?.emptyView())) {
                    // Only Nonth reaches this branch, and it adds nothing back, so only the
                    // content children remain.
                    removeView(stateResourceView!!.emptyView())
                }
                if (isViewAttached(stateResourceView?.loadingView())) {
                    removeView(stateResourceView!!.loadingView())
                }
                if (isViewAttached(stateResourceView?.abortedView())) {
                    removeView(stateResourceView!!.abortedView())
                }
            }
        }
    }

    fun isState(state: State): Boolean {
        return this.state == state
    }

    // This is an identity check against this layout; a null view, a detached view or a view in
    // another container gives false.
    fun isViewAttached(view: View?): Boolean {
        return view?.parent === this
    }

    fun showAborted(listener: StateListener? = null) {
        // onStateChanging always receives the state being left; when the aborted view is missing,
        // onStateChanged receives that same unchanged state.
        listener?.onStateChanging(this, this.state)
        if (null == stateResourceView?.abortedView()) {
            listener?.onStateChanged(this, this.state)
            return
        }
        this.state = State.Aborted
        applyState(state)
        listener?.onStateChanged(this, this.state)
    }

    fun showNone(listener: StateListener? = null) {
        listener?.onStateChanging(this, this.state)
        val state = State.Nonth
        // This checks the current state rather than view availability, so a repeated showNone
        // fires both callbacks without touching the children.
        if (this.isState(state)) {
            listener?.onStateChanged(this, this.state)
            return
        }
        this.state = state
        applyState(state)
        listener?.onStateChanged(this, this.state)
    }

    fun showEmpty(listener: StateListener? = null) {
        listener?.onStateChanging(this, this.state)
        if (null == stateResourceView?.emptyView()) {
            listener?.onStateChanged(this, this.state)
            return
        }
        this.state = State.Empty
        applyState(state)
        listener?.onStateChanged(this, this.state)
    }

    fun showLoading(listener: StateListener? = null) {
        listener?.onStateChanging(this, this.state)
        if (null == stateResourceView?.loadingView()) {
            listener?.onStateChanged(this, this.state)
            return
        }
        // There is no check for already being in Loading: applyState removes the other two views
        // and then returns at the attached check.
        this.state = State.Loading
        applyState(state)
        listener?.onStateChanged(this, this.state)
    }

    interface StateViews {

        fun loadingView(): View?

        fun emptyView(): View?

        fun abortedView(): View?
    }

    enum class State(val value: Int) {
        Loading(0),
        Empty(1),
        Aborted(2),
        Nonth(3)
    }

    interface StateListener {

        fun onStateChanged(view: StateLayout, state: State)

        fun onStateChanging(view: StateLayout, state: State)
    }
}
