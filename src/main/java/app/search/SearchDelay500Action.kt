/*
 * Waits 500 milliseconds, then runs the owner's search.
 */
package app.search

import kotlinx.coroutines.delay

internal class SearchDelay500Action(private val owner: SearchViewModel) {
    suspend fun execute() {
        delay(500)
        owner.performSearch()
    }
}
