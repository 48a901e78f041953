package app.theme

import androidx.navigation.NavHostController
import app.navigation.Routes

/** The search screen's series click: opens the series with its id and title. */
class OpenSeriesAction(
    @JvmField val navController: NavHostController,
    @JvmField val kind: Int,
) : (String, String) -> Unit {
    override fun invoke(seriesId: String, seriesTitle: String) {
        navController.navigate(Routes.series(seriesId, seriesTitle))
    }
}
