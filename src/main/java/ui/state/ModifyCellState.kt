/*
 * Holds a single mutable isModify flag, which toString prints.
 */
package ui.state

data class ModifyCellState(var isModify: Boolean = false) {
    override fun toString(): String = "ModifyCellState(isModify=$isModify)"
}
