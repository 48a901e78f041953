package com.alledor.app.core.models

import kotlinx.serialization.Serializable

/**
 * The details of one book page.
 */
@Serializable
data class BookInfo(
    val id: Int,
    val title: String,
    val author: String,
    val annotation: String,
    val coverUrl: String,
    val genres: List<BookGenre>,
)
