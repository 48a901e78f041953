package com.alledor.app.core.models

import kotlinx.serialization.Serializable

/**
 * One downloaded or imported book file in the library, stored as JSON. An entry is identified by
 * id and format together, since one book can be kept in several formats. Every field has a
 * default, so stored JSON written before a field existed still decodes.
 */
@Serializable
data class LibraryBook(
    val id: Int = 0,
    val title: String = "",
    val author: String = "",
    val color: Int = 0,
    val format: String = "",
    val filePath: String = "",
    val totalChapters: Int = 0,
    val currentChapter: Int = 0,
    @JvmField val lastReadDate: Long = 0L,
    val isFavorite: Boolean = false,
    val collectionIds: List<String> = emptyList(),
    val sourceName: String = "",
    val sourceUrl: String = "",
)
