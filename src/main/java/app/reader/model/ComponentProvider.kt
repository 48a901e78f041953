/*
 * Implements a no-argument function object that returns a value chosen by the integer id given at
 * construction. Ids 0 to 7 pass the serializer of BookGenre or of a chapter model, or q0_2.a, to
 * K1.d_2. Id 2 passes DownloadStatus's qualified name and values to r0.h_2. The remaining ids
 * return L1 fields, a main-thread Handler, or the results of Compose library functions.
 */
package app.reader.model

import android.os.Handler
import android.os.Looper
import androidx.compose.animation.core.TransitionKt
import androidx.compose.foundation.content.internal.ReceiveContentConfigurationKt
import androidx.compose.foundation.contextmenu.ContextMenuAreaKt
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuProviderKt
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviors_androidKt
import androidx.compose.foundation.text.selection.SelectionContainerKt
import androidx.compose.foundation.text.selection.SelectionRegistrarKt
import androidx.compose.foundation.text.selection.TextSelectionColorsKt
import androidx.compose.material.ripple.RippleThemeKt
import androidx.compose.material3.pulltorefresh.PullToRefreshKt
import androidx.compose.runtime.retain.LocalRetainedValuesStoreKt
import androidx.compose.runtime.retain.ManagedRetainedValuesStoreKt
import androidx.compose.runtime.retain.RetainedValuesStoreRegistryKt
import androidx.compose.runtime.tooling.CompositionErrorContextKt
import androidx.compose.runtime.tooling.InspectionTablesKt
import K1.q0_2
import com.alledor.app.core.models.BookGenre
import com.alledor.app.core.models.EpubChapter
import com.alledor.app.core.models.Fb2Chapter
import com.alledor.app.core.models.MobiChapter
import com.alledor.app.core.models.ParsedChapter

/**
 * Provides serializers and default values, chosen by [id]
 */
class ComponentProvider(val id: Int) : () -> Any? {
    /**
     * Nothing is cached, so every call evaluates its branch again; for example, id 13 builds a new
     * Handler each time.
     */
    override fun invoke(): Any? {
        return when (id) {
            // Ids 0 and 5 make the same call, so they give equal results.
            0 -> K1.d_2(q0_2.a, 0)
            1 -> K1.d_2(BookGenre.serializer(), 0)
            // values() builds a fresh array of the enum constants on each call.
            2 -> r0.h_2("com.alledor.app.core.models.DownloadStatus", DownloadStatus.values())
            3 -> K1.d_2(EpubChapter.serializer(), 0)
            4 -> K1.d_2(Fb2Chapter.serializer(), 0)
            5 -> K1.d_2(q0_2.a, 0)
            6 -> K1.d_2(MobiChapter.serializer(), 0)
            7 -> K1.d_2(ParsedChapter.serializer(), 0)
            // Ids 8 to 12 each read field b of a different L1 member.
            8 -> L1.t_2.b
            9 -> L1.q.b
            10 -> L1.o_2.b
            11 -> L1.s_2.b
            12 -> L1.e_2.b
            // Main handler for UI thread operations
            13 -> Handler(Looper.getMainLooper())
            // Ids 14 to 28 map one to one onto Compose library calls; ids 17 and 18 both use
            // TextContextMenuProviderKt.
            14 -> TransitionKt.a()
            15 -> ReceiveContentConfigurationKt.a()
            16 -> ContextMenuAreaKt.a()
            17 -> TextContextMenuProviderKt.a()
            18 -> TextContextMenuProviderKt.b()
            19 -> PlatformSelectionBehaviors_androidKt.a()
            20 -> SelectionContainerKt.e()
            21 -> SelectionRegistrarKt.a()
            22 -> TextSelectionColorsKt.a()
            23 -> RippleThemeKt.a()
            24 -> PullToRefreshKt.b()
            25 -> LocalRetainedValuesStoreKt.b()
            26 -> ManagedRetainedValuesStoreKt.a()
            27 -> RetainedValuesStoreRegistryKt.a()
            // Any id above 28 or below 0 reaches the else branch below.
            28 -> CompositionErrorContextKt.a()
            else -> InspectionTablesKt.a()
        }
    }
}
