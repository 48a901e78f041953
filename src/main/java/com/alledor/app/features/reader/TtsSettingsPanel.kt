/*
 * Builds the reader's text-to-speech panel from one ReaderUiState snapshot and sends every user
 * action back to the ReaderViewModel, either directly or through ReaderCommandHandler and
 * ReaderEventDispatcher objects chosen by an int. TtsSettingsPanel lays out the header, the start
 * buttons, the rate and pitch controls and the voice list. It embeds TtsControlsUI only while
 * speech runs or is paused. Neither composable keeps state of its own: slider positions, chip
 * selection and the checked voice are all read back from state.settings. They therefore change
 * only after the view model publishes new settings.
 */
package com.alledor.app.features.reader

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.prefs.BookLambdas
import app.reader.ReaderCommandHandler
import app.reader.ReaderComposables
import app.reader.ReaderEventDispatcher
import app.reader.ReaderUiState
import app.reader.ReaderViewModel
import app.reader.RunBody
import app.reader.TtsControlsContent
import app.reader.TtsOption
import app.reader.VoiceInfo

/**
 * Preset rates for the chips. A chip is selected only when settings.speechRate equals its rate
 * exactly, so a slider value such as 1.1 leaves all four unselected.
 */
private val rateOptions = listOf(TtsOption("0.75×", 0.75f), TtsOption("1×", 1f), TtsOption("1.25×", 1.25f), TtsOption("1.5×", 1.5f))

/**
 * The speech panel of the reader's settings sheet: start reading, the transport controls, rate and
 * pitch, and the voice list (Russian and English first, the rest grouped by language).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun TtsSettingsPanel(state: ReaderUiState, vm: ReaderViewModel) {
    val context = LocalContext.current
    val settings = state.settings
    // The 560 dp height cap together with verticalScroll keeps the panel bounded inside the sheet,
    // so a long voice list scrolls instead of growing the column.
    Column(Modifier.heightIn(max = 560.dp).verticalScroll(rememberScrollState())) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The back arrow sends event 17 through the same dispatcher type that the start button
            // uses with 0.
            IconButton(onClick = ReaderEventDispatcher(vm, 17)) { RunBody(ReaderComposables.backIcon) }
            Text("Озвучивание книги", Modifier.weight(1f), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            // Opens the system text-to-speech settings. runCatching swallows the exception thrown
            // when no activity handles this intent, so the tap then does nothing.
            IconButton(onClick = { runCatching { context.startActivity(Intent("com.android.settings.TTS_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) } }) {
                RunBody(ReaderComposables.ttsEngineIcon)
            }
        }
        // The button content lambdas are invoked directly, with this RowScope, the current
        // composer and 0 as the changed-flags argument.
        Button(onClick = ReaderEventDispatcher(vm, 0), modifier = Modifier.fillMaxWidth()) { ReaderComposables.readFromCurrentPlaceContent.invoke(this, currentComposer, 0) }
        // Choosing a start place goes through caret mode; this button does not start speech
        // itself.
        OutlinedButton(onClick = { vm.enterCaretMode() }, modifier = Modifier.fillMaxWidth()) { ReaderComposables.pickStartPlaceContent.invoke(this, currentComposer, 0) }
        // The transport controls appear only while speech is running or paused, so they disappear
        // once speech stops.
        if (state.isSpeaking || state.isPaused) TtsControlsUI(state, vm)
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Скорость", Modifier.weight(1f))
            // String.format without a locale uses the default one, so a rate of 1.5 shows as 1.50,
            // or as 1,50 under a locale with a decimal comma.
            Text(String.format("%.2f", settings.speechRate), color = MaterialTheme.colorScheme.primary)
        }
        // The slider and the chips share ReaderCommandHandler kind 5, so tapping the 1.25× chip
        // has the same effect as dragging the slider to 1.25. The range 0.5 to 2 covers every chip
        // value.
        Slider(value = settings.speechRate, onValueChange = ReaderCommandHandler(vm, 5), valueRange = 0.5f..2f)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            rateOptions.forEach { option ->
                FilterChip(
                    selected = settings.speechRate == option.rate,
                    onClick = { ReaderCommandHandler(vm, 5)(option.rate) },
                    label = { RunBody(TtsControlsContent(option, 1)) },
                )
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Тон", Modifier.weight(1f))
            Text(String.format("%.2f", settings.pitch), color = MaterialTheme.colorScheme.primary)
        }
        // Pitch uses kind 0 of the same handler, with the same 0.5 to 2 range.
        Slider(value = settings.pitch, onValueChange = ReaderCommandHandler(vm, 0), valueRange = 0.5f..2f)
        Text("Голос", fontWeight = FontWeight.Medium)
        // The Russian group holds the voices that predicate 12 rejects, and the English group
        // those that predicate 13 rejects. Every other voice must pass both predicates and is then
        // grouped by key function 14.
        val russian = state.voices.filterNot(BookLambdas(12) as (VoiceInfo) -> Boolean)
        val english = state.voices.filterNot(BookLambdas(13) as (VoiceInfo) -> Boolean)
        val others = state.voices.filter { (BookLambdas(12)(it) as Boolean) && (BookLambdas(13)(it) as Boolean) }
            .groupBy(BookLambdas(14) as (VoiceInfo) -> String)
        // Russian and English always come first. The other groups follow in groupBy's order, which
        // is the order in which their keys first appear in state.voices.
        val groups = listOf("Русский" to russian, "Английский" to english) + others.toList()
        // This notice shows only when the voice list is empty. Every group is then empty and is
        // filtered out below, so the notice is the only voice line.
        if (state.voices.isEmpty()) Text("Голоса недоступны", color = MaterialTheme.colorScheme.onSurfaceVariant)
        // Groups with no voices are dropped, so a language heading never appears without entries
        // below it.
        groups.filter { it.second.isNotEmpty() }.forEach { (language, voices) ->
            Text(language, Modifier.padding(top = 8.dp), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelLarge)
            voices.forEach { voice ->
                Row(
                    Modifier.fillMaxWidth().clickable { vm.selectVoice(voice) },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A voice is marked when its name equals settings.selectedVoiceName, which
                    // defaults to null, so no voice is marked until one is chosen. Tapping the row
                    // or the radio button both call selectVoice.
                    RadioButton(selected = settings.selectedVoiceName == voice.name, onClick = { vm.selectVoice(voice) })
                    Text(voice.name, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
        Spacer(Modifier.height(24.dp))
    }
}

/** Transport controls while speech runs or is paused: previous, play or pause, stop, next. */
@Composable
fun TtsControlsUI(state: ReaderUiState, vm: ReaderViewModel) {
    // One handler of kind 6 receives the commands PREV, RESUME, PAUSE, STOP and NEXT as strings.
    val command = ReaderCommandHandler(vm, 6)
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = { command("PREV") }) { RunBody(TtsControlsContent("Назад", 0)) }
        // isPaused picks resume or pause for the middle slot, so exactly one of them is shown.
        if (state.isPaused) {
            IconButton(onClick = { command("RESUME") }) { RunBody(ReaderComposables.resumeIcon) }
        } else {
            TextButton(onClick = { command("PAUSE") }) { RunBody(TtsControlsContent("Пауза", 0)) }
        }
        IconButton(onClick = { command("STOP") }) { RunBody(ReaderComposables.stopIcon) }
        TextButton(onClick = { command("NEXT") }) { RunBody(TtsControlsContent("Вперёд", 0)) }
    }
}
