/*
 * Serializable chapter where only title is required; htmlContent also accepts null, and omitted
 * fields default to empty strings.
 */
package com.alledor.app.core.models

import kotlinx.serialization.Serializable

@Serializable
data class ParsedChapter(
    val title: String,
    val htmlContent: String? = "",
    val contentId: String = ""
)
