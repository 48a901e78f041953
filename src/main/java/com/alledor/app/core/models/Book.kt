package com.alledor.app.core.models

import kotlinx.serialization.Serializable

/**
 * A book as found on the site: search results, author pages and series pages.
 * seriesIndex is the book's number in its series, 0 when it has none.
 */
@Serializable
data class Book(
    val id: Int,
    val title: String,
    val author: String,
    val downloadUrl: String,
    val fb2DownloadUrl: String,
    val coverUrl: String,
    @JvmField val seriesIndex: Int = 0,
)
