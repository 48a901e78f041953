/*
 * Serializable book with a title, an author and an ordered chapter list.
 */
package com.alledor.app.core.models

import kotlinx.serialization.Serializable

@Serializable
data class EpubBook(
    val title: String,
    val author: String,
    val chapters: List<EpubChapter>
)
