package app.features.library

import androidx.compose.runtime.MutableState

/** Confirm of a collection-name dialog (0 rename, 1 create): passes the typed name, trimmed. */
class SubmitTextAction(
    @JvmField val kind: Int,
    @JvmField val nameState: MutableState<String>,
    @JvmField val onConfirm: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onConfirm(nameState.value.trim())
    }
}
