package app.ui.thunk

import androidx.compose.runtime.MutableIntState

// A no-argument function object that hands [value] to [target]; [kind] picks how.
class ThunkFunction(
    @JvmField val value: Int,
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : Function0<Any?> {
    /**
     * Takes target before value and only reorders them into the primary constructor.
     */
    constructor(target: Any, value: Int, kind: Int) : this(value, target, kind)

    /**
     * Every kind other than 1 runs the kind 2 branch.
     */
    override fun invoke(): Any? = when (kind) {
        // Each call writes the same stored value again.
        1 -> run {
            (target as MutableIntState).intValue = value
            Unit
        }
        else -> run {
            (target as (Int) -> Any?).invoke(value)
            Unit
        }
    }
}
