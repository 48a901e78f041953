package app.bookimages

import android.content.Context
import android.util.Log
import app.bookdetails.SharedHelpers
import java.io.File

object BookImageCache {

    fun bookImageFile(context: Context, bookId: Int, fileName: String): File {
        // Each book gets its own directory under the cache dir, so equal file names from different
        // books do not overwrite each other.
        val dir = File(context.cacheDir, "book_images/$bookId")
        if (!dir.exists()) dir.mkdirs()
        return File(dir, fileName)
    }

    fun imageMimeType(name: String): String {
        val ext = name.lowercase()
        // The name is lowercased first, so ".PNG" also matches. A missing or unknown extension
        // falls back to image/jpeg.
        return when {
            ext.endsWith(".png") -> "image/png"
            ext.endsWith(".gif") -> "image/gif"
            ext.endsWith(".webp") -> "image/webp"
            ext.endsWith(".bmp") -> "image/bmp"
            else -> "image/jpeg"
        }
    }

    fun saveBookImage(context: Context, bookId: Int, fileName: String, bytes: ByteArray): File {
        val file = bookImageFile(context, bookId, fileName)
        // A failed write is only logged. The File is returned either way, so it may be missing or
        // only partly written.
        try {
            file.outputStream().use { it.write(bytes) }
        } catch (e: Exception) {
            Log.e("BOOK_IMAGE_CACHE", "Failed to save image $fileName for book $bookId", e)
        }
        return file
    }
}
