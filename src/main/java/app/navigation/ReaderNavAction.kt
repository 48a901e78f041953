package app.navigation

import androidx.navigation.NavHostController

/** Opens the reader on a downloaded file of [bookId]; it gets the file path and the format. */
class ReaderNavAction(
    @JvmField val navController: NavHostController,
    @JvmField val bookId: Int,
    @JvmField val kind: Int,
) : (String, String) -> Unit {
    override fun invoke(filePath: String, bookFormat: String) {
        navController.navigate(Routes.reader(bookId, bookFormat, filePath))
    }
}
