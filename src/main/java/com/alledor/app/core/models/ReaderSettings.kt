package com.alledor.app.core.models

import app.reader.model.Orientation
import app.reader.model.ReaderTheme
import kotlinx.serialization.Serializable

/**
 * The reader's settings, stored as JSON. ReaderSettings() gives the defaults. orientation and
 * theme hold Orientation and ReaderTheme constant names.
 */
@Serializable
data class ReaderSettings(
    val fontSize: Int = 18,
    val lineSpacing: Float = 1.5f,
    val marginHorizontal: Int = 16,
    val marginVertical: Int = 16,
    @JvmField val orientation: String = Orientation.VERTICAL.name,
    val theme: String = ReaderTheme.SYSTEM.name,
    val speechRate: Float = 1f,
    val pitch: Float = 1f,
    val selectedVoiceName: String? = null,
)
