package app.belnevo

import app.reader.model.BookFormat
import okhttp3.Request
import okhttp3.Response

/** Downloads a book file in the given format, retrying up to three times. */
class BookResponseFetcher(
    private val api: BelnevoClient,
    private val bookId: String,
    private val format: BookFormat
) {
    /**
     * Returns the first successful response. After three failures it throws the last
     * error.
     */
    suspend fun download(): Response {
        val url = "${api.config.baseUrl}/b/$bookId/${format.extension}"
        var exception: Exception? = null
        
        repeat(3) { attempt ->
            try {
                val req = Request.Builder().url(url).build()
                val resp = api.httpClient.newCall(req).execute()
                // A non-success status is closed and retried straight away. Only thrown exceptions
                // wait before the next attempt.
                if (!resp.isSuccessful) {
                    resp.close()
                    exception = Exception("HTTP ${resp.code}")
                } else return resp
            } catch (e: Exception) { 
                exception = e
                // Waits 1s after the first failure and 2s after the second, with no wait after the
                // last.
                if (attempt < 2) Thread.sleep(1000L * (attempt + 1))
            }
        }
        throw exception ?: Exception("Download failed")
    }
}
