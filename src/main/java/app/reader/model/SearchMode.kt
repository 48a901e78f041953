package app.reader.model

/**
 * What the search query is matched against.
 */
enum class SearchMode {
    BOOK_TITLE,
    AUTHOR,
    SERIES,
}
