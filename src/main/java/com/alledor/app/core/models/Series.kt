package com.alledor.app.core.models

/**
 * A series as found by the series search; url is "" when the series was opened by id.
 */
data class Series(
    val seriesId: String,
    val title: String,
    val url: String,
    val bookCount: Int,
)
