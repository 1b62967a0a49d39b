package fixedview

import android.view.View

/** The header, footer and empty rows an AdapterWrapper shows around its content. */
abstract class FixedView {
    abstract fun hasHeader(): Boolean
    abstract fun headerCount(): Int
    abstract fun provideHeader(): View?
    abstract fun hasFooter(): Boolean
    abstract fun footerCount(): Int
    abstract fun provideFooter(): View?
    abstract fun hasEmpty(): Boolean
    abstract fun emptyCount(): Int
    abstract fun provideEmpty(): View?
}
