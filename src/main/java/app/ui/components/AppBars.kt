@file:JvmName("AppBars")

package app.ui.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable

/**
 * A top bar on the theme's surface colour. Java reaches it here, since the JVM names of TopAppBar and
 * topAppBarColors hold a '-'.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SurfaceTopAppBar(title: @Composable () -> Unit, navigationIcon: @Composable () -> Unit) {
    TopAppBar(
        title = title,
        navigationIcon = navigationIcon,
        colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface),
    )
}
