/*
 * Exposes the app's preferences DataStore, named alledor_settings, on Context.
 */
package app.prefs

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

val Context.dataStore by preferencesDataStore(name = "alledor_settings")
