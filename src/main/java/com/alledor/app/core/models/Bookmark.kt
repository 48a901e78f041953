package com.alledor.app.core.models

import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * A saved place in a book, stored as JSON. Every field has a default, so stored JSON written
 * before a field existed still decodes.
 */
@Serializable
data class Bookmark(
    @JvmField val id: String = UUID.randomUUID().toString(),
    val bookId: Int = 0,
    @JvmField val chapterIndex: Int = 0,
    @JvmField val textOffset: Int = 0,
    val text: String = "",
    @JvmField val createdAt: Long = System.currentTimeMillis(),
    val pageIndex: Int = 0,
    val totalPages: Int = 0,
    val scrollOffset: Int = 0,
    val progress: Float = 0f,
)
