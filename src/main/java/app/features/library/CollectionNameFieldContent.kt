/*
 * Draws a full-width, single-line outlined text field that shows the current text of nameState and
 * writes each edit back through a StateValueSetter. The dialog that owns nameState reads the typed
 * name from that same state.
 */
package app.features.library

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.bookdetails.StateValueSetter

// Name field shown by the rename (variant 0) and create collection dialogs.
class CollectionNameFieldContent(
    val nameState: MutableState<String>,
    val variant: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) = renderWith(composer, changed) {
        // Variant 0 gets the rename label and setter code 5. Every other value, not one specific
        // number, falls to the create label with code 6.
        when (variant) {
            0 -> OutlinedTextField(
                value = nameState.value,
                onValueChange = StateValueSetter(nameState, 5),
                modifier = Modifier.fillMaxWidth(),
                label = composableSlot(ComposeLambdas.renameNameLabel),
                singleLine = true
            )
            else -> OutlinedTextField(
                value = nameState.value,
                onValueChange = StateValueSetter(nameState, 6),
                modifier = Modifier.fillMaxWidth(),
                label = composableSlot(ComposeLambdas.createNameLabel),
                singleLine = true
            )
        }
    }
}
