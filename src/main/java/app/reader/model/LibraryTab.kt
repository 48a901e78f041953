package app.reader.model

/**
 * The library tabs. The order matters: the screen picks a tab's content by its ordinal.
 */
enum class LibraryTab {
    ALL,
    FAVORITES,
    RECENT,
    COLLECTIONS,
}
