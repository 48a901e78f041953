/*
 * Serializable chapter record pairing a title with its HTML body; both fields are required when
 * decoding.
 */
package com.alledor.app.core.models

import kotlinx.serialization.Serializable

@Serializable
data class MobiChapter(
    val title: String,
    val htmlContent: String
)
