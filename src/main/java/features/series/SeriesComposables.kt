package features.series

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import app.reader.LabelsAndIcons

/** Singleton composable lambdas of the series screen. */
object SeriesComposables {
    /** The back arrow of the series top bar. */
    @JvmField
    val backIcon: ComposableLambda = composableLambdaInstance(-1403592570, false, LabelsAndIcons(26))
}
