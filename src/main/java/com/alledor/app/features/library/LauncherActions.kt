package com.alledor.app.features.library

import androidx.activity.compose.ManagedActivityResultLauncher

/** Starts a document picker: kind 0 a book file to import, any other kind a folder. */
class LauncherActions(
    private val launcher: ManagedActivityResultLauncher<*, *>,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        if (kind == 0) {
            (launcher as ManagedActivityResultLauncher<Array<String>, *>).launch(arrayOf("*/*"))
        } else {
            (launcher as ManagedActivityResultLauncher<Any?, *>).launch(null)
        }
    }
}
