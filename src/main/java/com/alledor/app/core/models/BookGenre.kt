package com.alledor.app.core.models

import kotlinx.serialization.Serializable

/**
 * A genre link of a book page: id is the href part after "/g/", name the link text.
 */
@Serializable
data class BookGenre(
    val id: String,
    val name: String,
)
