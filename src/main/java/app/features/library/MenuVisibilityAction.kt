package app.features.library

import androidx.compose.runtime.MutableState

/** Kind 0 opens a menu, any other kind closes it. */
class MenuVisibilityAction(
    private val menuExpanded: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        menuExpanded.value = kind == 0
    }
}
