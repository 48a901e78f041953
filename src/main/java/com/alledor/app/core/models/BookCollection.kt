package com.alledor.app.core.models

import kotlinx.serialization.Serializable

/**
 * A user collection of library books, stored as JSON; books name it by id.
 */
@Serializable
data class BookCollection(
    val id: String = "",
    val name: String = "",
    val createdAt: Long = 0L,
)
