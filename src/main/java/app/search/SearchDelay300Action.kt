/*
 * Waits 300 milliseconds, then runs the owner's search.
 */
package app.search

import kotlinx.coroutines.delay

internal class SearchDelay300Action(private val owner: SearchViewModel) {
    suspend fun execute() {
        delay(300)
        owner.performSearch()
    }
}
