package com.alledor.app.core.models

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

/**
 * Decoding fails without title or author, but a missing chapter list decodes as empty.
 */
@Serializable
data class MobiBook(
    val title: String,
    // Must be present in serialized data even though it has a default.
    @Required val author: String = "Unknown",
    val chapters: List<MobiChapter> = emptyList()
)
