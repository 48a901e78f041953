package app.belnevo

import okhttp3.Cache
import okhttp3.ConnectionPool

/**
 * The site client's settings: the site's base URL (no trailing slash) and what its HTTP client is
 * built from (`TaggedInvoker` kind 0).
 */
class ClientConfig(
    val baseUrl: String,
    val cache: Cache?,
    val connectionPool: ConnectionPool = ConnectionPool(),
    val userAgent: String = "Mozilla/5.0 (Linux; Android) AlleDor",
)
