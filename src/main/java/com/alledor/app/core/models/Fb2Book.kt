package com.alledor.app.core.models

import kotlinx.serialization.Serializable

/**
 * The quick parse of an FB2 file: metadata and the section titles only.
 */
@Serializable
data class Fb2Book(
    val title: String,
    val author: String,
    val annotation: String,
    val chapters: List<Fb2Chapter>,
)
