/*
 * Serializable parsed book with its metadata and chapters; filePath may be absent when decoding
 * and then defaults to empty.
 */
package com.alledor.app.core.models

import kotlinx.serialization.Serializable

@Serializable
data class ParsedBook(
    val title: String,
    val author: String,
    val format: String,
    val chapters: List<ParsedChapter>,
    val filePath: String = ""
)
