package app.entries

/**
 * An entry ordered by orderKey, ascending (SortComparator's default kind).
 */
data class SortEntry(
    @JvmField val orderKey: Int,
)
