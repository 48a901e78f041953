package com.alledor.app.core.models

import app.reader.model.DownloadStatus
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so DownloadProgress() builds an idle, zero-percent state.
 */
@Serializable
data class DownloadProgress(
    val status: DownloadStatus = DownloadStatus.IDLE,
    val percent: Int = 0,
    val error: String? = null,
    val filePath: String = "",
)
