package util

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import java.io.File

/** File helpers for book files opened by path or by content URI. */
object FileUtils {
    /** The display name of a content URI, or the last path segment of a file URI. */
    fun getFileName(context: Context, uri: Uri): String? {
        if (uri.scheme == "content") {
            try {
                context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (index >= 0) cursor.getString(index)?.let { return it }
                    }
                }
            } catch (e: Exception) {
                Log.w("FileUtils", "getFileName: query failed for $uri", e)
            }
        }
        return uri.path?.substringAfterLast('/')?.takeIf { it.isNotEmpty() }
    }

    /** Copies the URI's content to [name] in the cache folder; null if it cannot be read. */
    fun copyToTempFile(context: Context, uri: Uri, name: String): File? = try {
        val file = File(context.cacheDir, name)
        context.contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
            file
        }
    } catch (e: Exception) {
        Log.e("FileUtils", "copyToTempFile: failed for $uri", e)
        null
    }
}
