package app.bookdetails

import app.reader.model.BookFormat
import com.alledor.app.core.models.DownloadProgress

/** Opens a downloaded format: hands its file path and format extension to onOpen. */
@Suppress("UNCHECKED_CAST")
class OpenDownloadAction(
    @JvmField val progress: DownloadProgress,
    @JvmField val onOpen: Function2<*, *, *>,
    @JvmField val fmt: BookFormat,
    @JvmField val kind: Int,
) : () -> Unit {
    override fun invoke() {
        (onOpen as (String, String) -> Any?).invoke(progress.localFilePath, fmt.extension)
    }
}
