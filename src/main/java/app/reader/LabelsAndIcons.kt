/*
 * Wraps a fixed set of small labels, icons and one top app bar so each can be passed as a
 * (Composer, Int) function and drawn by index. A caller builds the object with an index and
 * invokes it with the current composer and change flags. invoke wraps content in a composable
 * lambda and runs it with those same two arguments, and content then picks one element. The object
 * holds no state beyond its index, so one instance always draws the same element.
 */
package app.reader

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.PersonSearch
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Smartphone
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material.icons.filled.Style
import androidx.compose.material.icons.filled.Swipe
import androidx.compose.material.icons.filled.ViewAgenda
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.settings.SettingsLambdas

// Shared composable content for the reader, search, series and settings screens, picked by index.
class LabelsAndIcons(private val index: Int) : Function2<Composer, Int, Unit> {

  // Java hands this to composableLambdaInstance as a (Composer, Int) function, so the composable
  // content runs inside a (Composer, Int) body.
  override fun invoke(composer: Composer, changed: Int) {
    // Wrapping content in a lambda gives a value of composable function type, which the next line
    // can call with explicit arguments.
    val body: @Composable () -> Unit = { content() }
    // The cast changes only the static type; composer and changed are passed through as received.
    @Suppress("UNCHECKED_CAST")
    (body as (Composer, Int) -> Unit)(composer, changed)
  }

  /**
   * TopAppBar in branch 28 is an experimental Material 3 API, so content must opt in.
   */
  @OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
  @Composable
  fun content() {
    // Indexes 0 to 28 each map to one element; any other value, negative ones included, falls to
    // the centred "EPUB" label.
    when (index) {
      // Branches 0 and 1 draw large 48 dp play and stop icons, tinted primary and error, with
      // descriptions for accessibility.
      0 -> androidx.compose.material3.Icon(
        Icons.Default.PlayArrow, "Продолжить", Modifier.size(48.dp),
        MaterialTheme.colorScheme.primary,
      )
      1 -> androidx.compose.material3.Icon(
        Icons.Default.Stop, "Остановить", Modifier.size(48.dp),
        MaterialTheme.colorScheme.error,
      )
      // Text and icon branches mostly come in pairs, e.g. 2 gives the label and 3 its play icon; a
      // null description leaves the icon to the neighbouring text.
      2 -> androidx.compose.material3.Text("Начать чтение отсюда")
      3 -> androidx.compose.material3.Icon(Icons.Default.PlayArrow, null)
      4 -> androidx.compose.material3.Text("Копировать")
      5 -> androidx.compose.material3.Icon(Icons.Default.ContentCopy, null)
      // Theme choices are 6 light, 7 system and 9 dark; their 18 dp icons are 8, 11 and 10, not in
      // the same order.
      6 -> androidx.compose.material3.Text("Светлая")
      7 -> androidx.compose.material3.Text("Системная")
      8 -> androidx.compose.material3.Icon(Icons.Default.LightMode, null, Modifier.size(18.dp))
      9 -> androidx.compose.material3.Text("Тёмная")
      10 -> androidx.compose.material3.Icon(Icons.Default.DarkMode, null, Modifier.size(18.dp))
      11 -> androidx.compose.material3.Icon(Icons.Default.Smartphone, null, Modifier.size(18.dp))
      // 12 and 13 give the scrolling mode label and icon; 14 and 15 give the paged mode label and
      // icon.
      12 -> androidx.compose.material3.Text("Прокрутка")
      13 -> androidx.compose.material3.Icon(Icons.Default.ViewAgenda, null, Modifier.size(18.dp))
      14 -> androidx.compose.material3.Text("Страницы")
      15 -> androidx.compose.material3.Icon(Icons.Default.Swipe, null, Modifier.size(18.dp))
      // 16 and 26 draw the same auto-mirrored back arrow, which flips in right-to-left layouts.
      16 -> androidx.compose.material3.Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад")
      17 -> androidx.compose.material3.Icon(Icons.Default.Settings, "Выбор движка TTS")
      // 18 to 23 give the title, author and series labels, each followed by its 18 dp icon.
      18 -> androidx.compose.material3.Text("Название")
      19 -> androidx.compose.material3.Icon(Icons.Default.MenuBook, null, Modifier.size(18.dp))
      20 -> androidx.compose.material3.Text("Автор")
      21 -> androidx.compose.material3.Icon(Icons.Default.PersonSearch, null, Modifier.size(18.dp))
      22 -> androidx.compose.material3.Text("Серия")
      23 -> androidx.compose.material3.Icon(Icons.Default.Style, null, Modifier.size(18.dp))
      24 -> androidx.compose.material3.Icon(Icons.Default.Search, null)
      25 -> androidx.compose.material3.Icon(Icons.Default.Clear, "Очистить")
      26 -> androidx.compose.material3.Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад")
      27 -> androidx.compose.material3.Text(text = "Настройки", fontWeight = FontWeight.Bold)
      // The bar title comes from SettingsLambdas.title, and the container colour is set to the
      // theme surface colour instead of the default.
      28 -> TopAppBar(
        title = SettingsLambdas.title,
        colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface)
      )
      else -> androidx.compose.material3.Text("EPUB", modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
    }
  }
}
