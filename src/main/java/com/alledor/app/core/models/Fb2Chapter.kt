package com.alledor.app.core.models

import kotlinx.serialization.Serializable

/**
 * One FB2 body section: its title and its index among all sections in document order.
 */
@Serializable
data class Fb2Chapter(
    val title: String,
    val index: Int,
)
