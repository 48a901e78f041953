package com.alledor.app.core.models

import kotlinx.serialization.Serializable

/**
 * The last reading place of one book in one format, stored as JSON. Every field has a default, so
 * stored JSON written before a field existed still decodes.
 */
@Serializable
data class ReadingPosition(
    val bookId: Int = 0,
    val format: String = "",
    val chapterIndex: Int = 0,
    val textOffset: Int = 0,
    val scrollPosition: Int = 0,
    val scrollOffset: Int = 0,
    val pageIndex: Int = 0,
    val totalPages: Int = 0,
    val progress: Float = 0f,
    val timestamp: Long = 0L,
)
