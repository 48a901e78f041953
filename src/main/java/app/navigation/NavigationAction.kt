package app.navigation

import androidx.navigation.NavHostController

/** A screen's navigation action: kind 1 opens the settings, any other kind goes back. */
class NavigationAction(
    @JvmField val navController: NavHostController,
    @JvmField val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> navController.navigate(Routes.SETTINGS)
            else -> navController.popBackStack()
        }
    }
}
