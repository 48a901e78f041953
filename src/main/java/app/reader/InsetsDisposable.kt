package app.reader

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import kotlin.jvm.internal.Ref

/** Leaving the reader shows the system bars again through the controller that hid them. */
class InsetsDisposable(
    private val holder: Ref.ObjectRef<WindowInsetsControllerCompat>,
    private val kind: Int,
) : DisposableEffectResult {
    override fun dispose() {
        holder.element?.show(WindowInsetsCompat.Type.systemBars())
    }
}
