package com.alledor.app.features.library

import androidx.compose.runtime.MutableState

/** A book card menu entry (kind 0 first, 1 second): closes the menu, then runs the action. */
class MenuItemActions(
    private val action: () -> Unit,
    private val menuExpanded: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        menuExpanded.value = false
        action()
    }
}
