/*
 * Starts the Compose UI: the activity opens the app's store, collects its theme mode into AppTheme
 * and draws MainApp inside it. MainApp keeps one NavHostController and watches its current
 * back-stack entry. It shows the bottom bar only on the top-level routes, while ReaderBarContent,
 * given that same controller, supplies the body. Each bar item navigates with state saving, so
 * switching tabs keeps a single copy of each tab and restores what it held.
 */
package com.alledor.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.LibraryBooks
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.navigation.Routes
import app.prefs.AppDatabase
import app.reader.ReaderBarContent
import app.theme.AppTheme

/** The launcher activity: the app in its theme, with the theme mode from the store. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built from the application context rather than this activity, and a fresh instance is
        // made on every onCreate, including after a configuration change.
        val db = AppDatabase(applicationContext)
        setContent {
            // Until the flow emits, "system" is used, so the first frame follows the device
            // setting; AppTheme treats any value other than "light" or "dark" the same way.
            val themeMode by db.themeModeFlow.collectAsState(initial = "system")
            AppTheme(themeMode) {
                MainApp()
            }
        }
    }
}

/** The navigation host, with a bottom bar to the top-level destinations: search, library, settings. */
@Composable
fun MainApp() {
    val navController = rememberNavController()
    // Each navigation updates this state and triggers a recomposition, so route and the bar below
    // track the visible destination.
    val backStackEntry by navController.currentBackStackEntryAsState()
    val route = backStackEntry?.destination?.route
    Scaffold(
        bottomBar = {
            if (route == null || route == Routes.SEARCH || route == Routes.LIBRARY || route == Routes.SETTINGS) {
                NavigationBar {
                    TopLevelItem(navController, route, Routes.SEARCH, Icons.Filled.Search, "Поиск")
                    TopLevelItem(navController, route, Routes.LIBRARY, Icons.AutoMirrored.Filled.LibraryBooks, "Библиотека")
                    TopLevelItem(navController, route, Routes.SETTINGS, Icons.Filled.Settings, "Настройки")
                }
            }
        },
    ) { padding ->
        Box(modifier = Modifier.padding(padding).consumeWindowInsets(padding)) {
            // Receives the same navController, so navigation done in this content changes the
            // route read above; consumeWindowInsets stops nested content from applying the
            // scaffold's insets a second time.
            ReaderBarContent(1, true, navController).invoke(currentComposer, 0)
        }
    }
}

/**
 * Marks an item selected only on an exact match between the current route and the item's route.
 */
@Composable
private fun RowScope.TopLevelItem(
    navController: NavHostController,
    currentRoute: String?,
    route: String,
    icon: ImageVector,
    label: String,
) {
    NavigationBarItem(
        selected = currentRoute == route,
        onClick = {
            navController.navigate(route) {
                // Clears every entry above the start destination and saves their state, so
                // switching tabs never piles up entries on the back stack.
                popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                // Tapping the tab already on top reuses that entry instead of pushing a duplicate.
                launchSingleTop = true
                // Brings back the entries and UI state that an earlier popUpTo saved for this
                // route.
                restoreState = true
            }
        },
        icon = { Icon(icon, contentDescription = null) },
        label = { Text(label) },
    )
}
