/*
 * Downloads a book's bytes through the client and writes them either into a folder tree the user
 * picked, which is read from the database, or into the public Downloads folder under
 * AlleDor/<extension>. download fetches the response on the IO dispatcher and checks the status
 * and body. It then branches on whether a custom directory is stored. Both save paths end in
 * copyWithProgress, which streams the body and reports progress through the caller's callback. Any
 * exception thrown along the way comes back as a failed Result rather than propagating.
 */
package app.download

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import androidx.core.net.toUri
import androidx.documentfile.provider.DocumentFile
import app.belnevo.BelnevoClient
import app.prefs.AppDatabase
import app.reader.model.BookFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import java.io.File
import java.io.OutputStream

/**
 * Saves a book either under a user-picked document tree or under Downloads/AlleDor/<extension>.
 */
class BookDownloader(
    private val api: BelnevoClient,
    private val context: Context,
    private val database: AppDatabase
) {
    /**
     * Returns the saved location as a string. That is a content URI for MediaStore or
     * document-tree saves, or an absolute file path on devices below Android Q. onProgress runs
     * synchronously on the IO dispatcher thread, not the caller's.
     */
    suspend fun download(
        bookId: String,
        format: BookFormat,
        onProgress: (Float) -> Unit
    ): Result<String> = withContext(Dispatchers.IO) {
        // runCatching turns every exception below into Result.failure, including the ones thrown
        // here for a bad status or a missing body.
        runCatching {
            val response = api.getBookResponse(bookId, format)

            if (!response.isSuccessful) {
                throw Exception("Server error: ${response.code}")
            }

            val body = response.body ?: throw Exception("Empty response body")
            // For example, bookId "42" with extension "epub" gives "42.epub", so repeated
            // downloads of the same book and format share one name.
            val fileName = "$bookId.${format.extension}"
            
            // Only the setting's current value is read. Null means no folder was picked, so the
            // book goes to Downloads.
            val customDirectory = database.customDirectory.first()
            if (customDirectory != null) {
                return@runCatching saveToCustomDirectory(customDirectory, format, fileName, body, onProgress)
            } else {
                return@runCatching saveToDownloads(format, fileName, body, onProgress)
            }
        }
    }

    private fun saveToDownloads(format: BookFormat, fileName: String, body: ResponseBody, onProgress: (Float) -> Unit): String {
        val formatExtension = format.extension
        val relativePath = "${Environment.DIRECTORY_DOWNLOADS}/AlleDor/$formatExtension"
        // RELATIVE_PATH and MediaStore.Downloads exist only from Android Q. Newer devices
        // therefore insert a Downloads row and write through its URI instead of a file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, format.mimeType)
                put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
            }

            val collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI
            val uri = context.contentResolver.insert(collection, values)
                ?: throw Exception("Failed to create MediaStore entry")

            context.contentResolver.openOutputStream(uri)?.use { out ->
                copyWithProgress(body, out, onProgress)
            } ?: throw Exception("Failed to open MediaStore output stream")

            return uri.toString()
        }

        // Older devices write straight to the public Downloads folder and create
        // AlleDor/<extension> when it is absent. outputStream overwrites any existing file with
        // the same name.
        @Suppress("DEPRECATION")
        val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val targetDir = File(downloadsDir, "AlleDor/$formatExtension")
        if (!targetDir.exists()) targetDir.mkdirs()
        val file = File(targetDir, fileName)
        file.outputStream().use { copyWithProgress(body, it, onProgress) }
        return file.absolutePath
    }

    private fun saveToCustomDirectory(directoryUri: String, format: BookFormat, fileName: String, body: ResponseBody, onProgress: (Float) -> Unit): String {
        val treeUri = directoryUri.toUri()
        
        // Use DocumentFile to handle the tree URI
        val treeDocumentId = DocumentsContract.getTreeDocumentId(treeUri)
        // A URI pointing at a document inside the tree keeps that document as the parent, while a
        // bare tree URI falls back to the tree's root document.
        val documentId = if (DocumentsContract.isDocumentUri(context, treeUri)) {
            DocumentsContract.getDocumentId(treeUri)
        } else {
            treeDocumentId
        }
        val parentDoc = DocumentFile.fromTreeUri(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId))!!
            
        // Get or create the AlleDor subdirectory
        var appDir = parentDoc.findFile("AlleDor")
        // Only reuse an existing entry that is a directory
        if (appDir != null && !appDir.isDirectory) {
            appDir = null
        }
        if (appDir == null) {
            // Create directory if not found
            // A failed creation becomes null, so the single check below reports it.
            val createdUri = try {
                DocumentsContract.createDocument(context.contentResolver, parentDoc.uri, DocumentsContract.Document.MIME_TYPE_DIR, "AlleDor")
            } catch (e: Exception) {
                null
            }
            appDir = createdUri?.let { DocumentFile.fromTreeUri(context, it) }
        }
        if (appDir == null) throw Exception("Chosen folder is not writable: failed to create AlleDor directory")
        
        // Get or create the format subdirectory
        var formatDir = appDir.findFile(format.extension)
        // As with AlleDor, a non-directory entry named like the extension is not reused, and a new
        // directory is requested instead.
        if (formatDir != null && !formatDir.isDirectory) {
            formatDir = null
        }
        if (formatDir == null) {
            val createdUri = try {
                DocumentsContract.createDocument(context.contentResolver, appDir.uri, DocumentsContract.Document.MIME_TYPE_DIR, format.extension)
            } catch (e: Exception) {
                null
            }
            formatDir = createdUri?.let { DocumentFile.fromTreeUri(context, it) }
        }
        // If the format folder cannot be made, the file goes directly into AlleDor instead of
        // failing.
        appDir = formatDir ?: appDir
        
        // Strip a trailing format extension from the display name
        val finalFileName = if (fileName.endsWith(".${format.extension}")) {
            // fileName is always built as bookId.extension, so this always drops the extension:
            // "42.epub" becomes "42". The MIME type passed to createDocument is what carries the
            // format.
            fileName.substringBeforeLast(".")
        } else {
            fileName
        }
        
        // An earlier entry with the full name is deleted before the new file is created. A failed
        // delete is swallowed, so creation still proceeds.
        appDir.findFile(fileName)?.let {
            try {
                DocumentsContract.deleteDocument(context.contentResolver, it.uri)
            } catch (e: Exception) {
                // Ignore
            }
        }
        
        // Create the file
        // A thrown error and a null result both end in the exception below.
        val fileUri = try {
            DocumentsContract.createDocument(context.contentResolver, appDir.uri, format.mimeType, finalFileName)
        } catch (e: Exception) {
            null
        }
        val doc = fileUri?.let { DocumentFile.fromTreeUri(context, it) }
            ?: throw Exception("Failed to create file in custom directory")
            
        // Take persistable URI permission
        try {
            // A failure here is only logged, and the write below still goes ahead.
            context.contentResolver.takePersistableUriPermission(doc.uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } catch (e: Exception) {
            Log.w("BookRepository", "Failed to take persistable permission for file: ${doc.uri}", e)
        }
            
        // A null stream from the resolver becomes an exception, which download reports as a failed
        // Result.
        context.contentResolver.openOutputStream(doc.uri)?.use { out ->
            copyWithProgress(body, out, onProgress)
        } ?: throw Exception("Failed to open output stream for custom directory")
        
        return doc.uri.toString()
    }

    private fun copyWithProgress(body: ResponseBody, out: OutputStream, onProgress: (Float) -> Unit) {
        // OkHttp reports -1 when the length is unknown, so a totalBytes of zero or less selects
        // the indeterminate branch below.
        val totalBytes = body.contentLength().toFloat()
        var bytesCopied = 0L
        val buffer = ByteArray(16384)
        body.byteStream().use { input ->
            
            while (true) {
                val read = input.read(buffer)
                if (read == -1) break
                
                out.write(buffer, 0, read)
                bytesCopied += read
                
                // With a known length, each chunk reports the fraction done. For example, 16384 of
                // 200000 bytes gives about 0.082.
                if (totalBytes > 0) {
                    onProgress(bytesCopied / totalBytes)
                } else if (bytesCopied % 65536 == 0L) {
                    onProgress(-1f) 
                }
            }
            
            out.flush()
        }
        
        // The callback always ends with 1f once the stream is drained, even when the length was
        // unknown.
        onProgress(1f)
    }
}
