/*
 * Draws a fixed-size rounded box that shows a remote cover through Coil's AsyncImage, or a bold
 * initials label built from the author text. CoverWithAuthor picks between them using the URL and
 * a remembered error flag. When AsyncImage reports an Error state, the flag flips and the next
 * recomposition shows AuthorFallback instead. The flag is keyed on coverUrl, so a new URL gets a
 * fresh load attempt.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter

/**
 * 作者名缩写方块 —— 取作者名前两个词，拼成缩写居中显示；结果为空时显示 "?"。
 */
@Composable
fun AuthorFallback(author: String, color: Color) {
    // Blank pieces are filtered out, so leading spaces do not produce an empty first word; for
    // example "  john ronald tolkien" gives ["john", "ronald"].
    val pieces = author
        .split(Regex("\\s+"))
        .filter { it.isNotBlank() }
        .take(2)
    // A word longer than one character that contains a Han character is kept whole; any other word
    // gives its uppercase first letter. So "john ronald" gives "JR", "鲁迅" stays "鲁迅", and "Lu 鲁迅"
    // gives "L鲁迅".
    val text = pieces.joinToString("") { word ->
        // 英文取首字母大写，中文取整词
        if (word.length == 1 || word.none { Character.UnicodeScript.of(it.code) == Character.UnicodeScript.HAN }) {
            word.take(1).uppercase()
        } else {
            word
        }
    }.ifBlank { "?" }
    // A single line with an ellipsis cuts off long whole-word Han names at the box width.
    Text(
        text = text,
        color = color,
        style = MaterialTheme.typography.titleMedium.copy(
            fontWeight = FontWeight.Bold
        ),
        textAlign = TextAlign.Center,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier.padding(horizontal = 6.dp),
    )
}

/**
 * 封面 + 作者方块。
 *
 * 状态优先级：有封面 → 封面；无封面或封面加载失败 → 作者缩写；作者也空 → "?"。
 */
@Composable
fun CoverWithAuthor(
    coverUrl: String,
    author: String,
    bookTitle: String?,
    width: Dp = 56.dp,
    height: Dp = 78.dp,
    onCoverClick: ((String) -> Unit)? = null,
) {
    val shape = RoundedCornerShape(10.dp)
    val container = MaterialTheme.colorScheme.primaryContainer
    val onContainer = MaterialTheme.colorScheme.onPrimaryContainer
    // 封面加载失败标记，封面地址变化时重置
    var imageError by remember(coverUrl) { mutableStateOf(false) }
    val showFallback = coverUrl.isBlank() || imageError
    val hasCover = coverUrl.isNotBlank()
    // hasCover only checks that the URL is not blank, so a cover that failed to load still passes
    // its URL to the callback while the initials are shown.
    val clickable = if (onCoverClick != null && hasCover) {
        Modifier.clickable { onCoverClick(coverUrl) }
    } else Modifier

    // Clipping before background keeps the container colour inside the rounded shape.
    Box(
        modifier = Modifier
            .size(width, height)
            .clip(shape)
            .background(container)
            .then(clickable),
        contentAlignment = Alignment.Center,
    ) {
        if (showFallback) {
            // 无封面或加载失败 → 作者缩写（fallback）
            AuthorFallback(author, onContainer)
        } else {
            // 有封面 → 封面图片
            AsyncImage(
                model = coverUrl,
                contentDescription = bookTitle,
                contentScale = ContentScale.Crop,
                onState = { state: AsyncImagePainter.State ->
                    if (state is AsyncImagePainter.State.Error) {
                        // The flag stays set until coverUrl changes, so the box does not switch
                        // back to the image on later recompositions.
                        imageError = true
                    }
                },
                modifier = Modifier
                    .fillMaxSize()
                    .clip(shape),
            )
        }
    }
}
