package continuations

/**
 * The details screen's bookmarks. They live in the store (`AppDatabase.bookmarksFor`), which the
 * screen's view model reads itself.
 */
class BookmarkRepository
