package app.ui.thunk

import androidx.compose.foundation.text.selection.SelectableInfo
import androidx.compose.foundation.text.selection.SelectionAdjustmentKt
import androidx.compose.material3.carousel.CarouselStateKt
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.tooling.preview.datasource.LoremIpsum

import kotlin.jvm.internal.C_2

import l1.a_2
import l1.c_2

// One no-argument function object shared by many call sites; [kind] picks the body to run.
class ThunkFunction(
    @JvmField val value: Int,
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : a_2 {
    /**
     * Takes target before value and only reorders them into the primary constructor.
     */
    constructor(target: Any, value: Int, kind: Int) : this(value, target, kind)

    /**
     * Every kind above 3, or below 0, runs the carousel branch.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> LoremIpsum.a(target as C_2, value)
        // Each call writes the same stored value again.
        1 -> run {
            (target as MutableIntState).intValue = value
            Unit
        }
        2 -> run {
            (target as c_2).invoke(value)
            Unit
        }
        3 -> SelectionAdjustmentKt.a(target as SelectableInfo, value)
        else -> CarouselStateKt.b(value, target as a_2)
    }
}
