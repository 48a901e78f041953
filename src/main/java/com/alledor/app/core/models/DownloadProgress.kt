package com.alledor.app.core.models

import app.reader.model.DownloadStatus
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so DownloadProgress() builds a not-downloaded, zero-percent state.
 */
@Serializable
data class DownloadProgress(
    @JvmField val status: DownloadStatus = DownloadStatus.NOT_DOWNLOADED,
    val percent: Int = 0,
    val error: String? = null,
    @JvmField val localFilePath: String = "",
)
