/*
 * Serializable chapter of a book; href defaults to empty.
 */
package com.alledor.app.core.models

import kotlinx.serialization.Serializable

@Serializable
data class EpubChapter(
    val title: String,
    val htmlContent: String,
    val href: String = ""
) {
    /**
     * Builds a chapter from title and href only, leaving htmlContent empty.
     */
    constructor(title: String, href: String) : this(title, "", href)
}
