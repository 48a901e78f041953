package app.reader.model

/**
 * Matches a text against the known [BookFormat] entries.
 */
object BookFormatMatcher {
    /**
     * Finds a book format based on the provided string.
     * 
     * @param query The text to match, compared in lower case
     * @return The first matching BookFormat, or null if there is none or the query is null
     */
    @JvmStatic
    fun findFormat(query: String?): BookFormat? {
        if (query == null) return null
        
        // Only the query is lowered; extensions are compared as stored.
        val lowercaseQuery = query.lowercase()
        return BookFormat.entries.find {
            // The first entry in declaration order that matches exactly or ends with the extension wins.
            it.extension.equals(lowercaseQuery) || lowercaseQuery.endsWith(it.extension, false)
        }
    }
}
