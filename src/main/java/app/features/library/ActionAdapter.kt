/*
 * Adapts a no-argument action into a one-argument callback: kinds 0 and 1 cast the argument to
 * String or KeyboardActionScope, run the action and return Unit; other kinds return the action's
 * result.
 */
package app.features.library

import androidx.compose.foundation.text.KeyboardActionScope

class ActionAdapter(
    @JvmField val kind: Int,
    @JvmField val action: () -> Any?,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                value as String
                action.invoke()
                Unit
            }

            1 -> {
                value as KeyboardActionScope
                action.invoke()
                Unit
            }

            else -> action.invoke()
        }
    }
}
