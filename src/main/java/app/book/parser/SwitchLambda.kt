package app.book.parser

import android.content.Context
import android.net.Uri
import androidx.compose.animation.core.a
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.a
import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.f
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.k
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NextFrameEndCallbackQueue
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.State
import androidx.compose.runtime.retain.a
import androidx.compose.runtime.retain.RetainedValueHolder
import androidx.compose.runtime.retain.RetainedValuesStore
import androidx.compose.runtime.tooling.CompositionErrorContextImpl
import androidx.datastore.DataStoreSingletonDelegate
import androidx.datastore.migrations.SharedPreferencesMigration
import androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.compose.d
import androidx.navigation.compose.DialogNavigator
import app.animation.AnimationTarget
import app.bookdetails.BookmarksEvent
import app.bookdetails.BookmarksViewModel
import app.compose.ComposeAction
import app.compose.ComposeFunction2
import app.compose.OnChapterClick
import app.coroutines.CoroutineUtils
import app.features.library.LibraryViewModel
import app.features.library.TabSelected
import app.reader.GlobalBlock
import app.reader.GoToBookmark
import app.reader.ReaderViewModel
import app.reader.StartTts
import app.reader.model.BookFormat
import app.reader.model.LibraryTab
import app.runtime.RecomposerInput
import app.serialization.UnknownFieldException
import app.serialization2.EnumDescriptor
import app.serialization3.JsonNames
import app.serialization3.JsonNamesContext
import app.serialization4.JsonNamesValidator
import app.settings.SettingsViewModel
import app.settings.applyMode
import app.text.TextSink
import app.ui.ActionHolder
import app.ui.ComposeHolder
import app.util.EnumValuesHolder
import coil3.ComponentRegistry
import coil3.fetch.Fetcher
import com.alledor.app.core.models.Bookmark
import java.io.File
import java.io.FileInputStream
import kotlinx.serialization.descriptors.SerialDescriptor
import media.MediaConstantE
import kotlin.reflect.KClass

/**
 * One action type that serves many call sites, chosen by caseId. Each case casts target and
 * argument to its own expected types, so a mismatched pair throws ClassCastException when invoked.
 */
class SwitchLambda(
    @JvmField val caseId: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : ComposeAction {
    /**
     * Takes the same values in reverse order, with argument first and caseId last.
     */
    constructor(argument: Context?, target: Any?, caseId: Int) : this(caseId, target, argument)
    override fun invoke(): Any? {
        // Any caseId not listed falls through to the TextSink case, so an unknown id fails on the
        // cast rather than being ignored.
        return when(caseId) {
            0 -> {
                val original = target as Uri
                // "file" URIs are opened straight from disk. A null path throws. Other schemes go
                // through the ContentResolver, whose result can be null. The caller owns the
                // returned stream and must close it.
                if (original.scheme == "file") {
                    val path: String = original.path!!
                    FileInputStream(
                        File(path)
                    )
                } else {
                    (argument as Context).contentResolver.openInputStream(original)
                }
            }
            1 -> {
                val origin = target as BookmarksViewModel
                // The refresh event is sent before the callback runs, so the callback sees a
                // refresh already requested.
                origin.onEvent(BookmarksEvent.Refresh)
                (argument as ComposeAction).invoke()
                Unit
            }
            2 -> (target as BookmarksViewModel).onEvent(BookmarksEvent.FormatSelected(argument as BookFormat))
            3 -> (target as BookmarksViewModel).onEvent(BookmarksEvent.Select(argument as Bookmark))
            4 -> (target as LibraryViewModel).onAction(TabSelected(argument as LibraryTab))
            5 -> {
                val origin = target as EnumValuesHolder<*>
                val enumConstants = origin.values
                // Sized to the constant count. Names are added in declaration order, so element i
                // matches constant i.
                val descriptor = EnumDescriptor(argument as String, enumConstants.size)
                val constants = enumConstants
                var index: Int = 0
                val count = enumConstants.size

                while (index < count) {
                    val name = constants[index].name
                    descriptor.addElement(name, false)
                    ++index
                }

                descriptor
            } 6 -> (target as ReaderViewModel).onEvent(StartTts(
                (argument as GlobalBlock).chapterIndex,
                (argument as GlobalBlock).blockIndexInChapter
            ))
            7 -> (target as ReaderViewModel).onEvent(GoToBookmark(argument as Bookmark))
            8 -> {
                val origin = target
                val jsonNamesContext = argument as JsonNamesContext
                val descriptor = origin as SerialDescriptor
                // Validation runs before any names are collected.
                JsonNamesValidator.validate(jsonNamesContext, origin)
                // LinkedHashMap keeps the names in element order.
                val map: MutableMap<String?, Int?> = LinkedHashMap()
                val alternativeNamesMap = descriptor
                var index: Int = 0
                val count: Int = alternativeNamesMap.e()

                while (index < count) {
                    val annotations = alternativeNamesMap.g(index)
                    val matches = ArrayList<JsonNames>()
                    val names = annotations.iterator()
                    while (names.hasNext()) {
                        val element = names.next()
                        if (element is JsonNames) {
                            matches.add(element)
                        }
                    }

                    // A name list is only used when an element has exactly one JsonNames
                    // annotation. With zero or several, the element adds nothing.
                    val jsonNames = if ((matches as List<JsonNames?>).size == 1) (matches as List<JsonNames>)[0] else null
                    if (jsonNames != null) {
                        val strings = jsonNames.names

                        if (strings != null) {
                            val suggestedNames = strings
                            var nameIndex: Int = 0
                            val nameCount: Int = strings.size

                            while (nameIndex < nameCount) {
                                val name = suggestedNames[nameIndex]
                                // The message says "enum value" for the primary kind and
                                // "property" for anything else.
                                val errorSuffix = if (alternativeNamesMap.kind == MediaConstantE.primary) "enum value" else "property"
                                // Any repeat throws, whether across elements or within one
                                // element's own list. For example, if element 0 and element 2 both
                                // list "id", the exception names both elements.
                                if (map.containsKey(name)) {
                                    throw UnknownFieldException(
                                        "The suggested name '$name' for $errorSuffix ${alternativeNamesMap.f(index)} is already one of the names for $errorSuffix ${alternativeNamesMap.f(map.getValue(name) as Int)} in $alternativeNamesMap")
                                }

                                map[name] = index
                                ++nameIndex
                            }
                        }
                    }

                    ++index
                }

                // When no element adds names, emptyMap() is returned instead of the empty
                // LinkedHashMap.
                map.ifEmpty { emptyMap() }
            }
            9 -> {
                val settingsViewModel = target as SettingsViewModel
                val modeKey = argument as String
                // Only starts the coroutine. invoke returns Unit before applyMode has finished.
                CoroutineUtils.launch(
                    viewModelScope = settingsViewModel.viewModelScope
                ) {
                    settingsViewModel.applyMode(modeKey)
                }
                Unit
            }
            10 -> {
                (target as OnChapterClick).invoke(argument as String)
                Unit
            }
            11 -> (target as DataStoreSingletonDelegate<*>).a(argument as Context)
            12 -> a(target as AnimationTarget, argument)
            13 -> a(target as State<*>, argument as LazyStaggeredGridState)
            14 -> (target as TextFieldSelectionState).f(argument as Handle)
            15 -> f(target as SelectionManager, argument as MutableState<Boolean>)
            16 -> k(target as TextFieldSelectionManager, argument as MutableState<Boolean>)
            17 -> (target as ComposerImpl).f(argument as MovableContentStateReference)
            18 -> (target as NextFrameEndCallbackQueue).a(argument as ComposeAction)
            19 -> Recomposer.e(target as RecomposerInput, argument as ControlledComposition)
            20 -> a(target as RetainedValueHolder<*>, argument as RetainedValuesStore)
            21 -> (target as CompositionErrorContextImpl).a(argument)
            // Here target is the String and argument the Context, the reverse of most cases.
            22 -> SharedPreferencesMigration.a(argument as Context, target as String)
            23 -> PreferenceDataStoreSingletonDelegate.a(argument as Context, target as PreferenceDataStoreSingletonDelegate)
            24 -> (target as NavController.NavControllerNavigatorState).a(argument as NavBackStackEntry)
            25 -> d(target as DialogNavigator, argument as NavBackStackEntry)
            26 -> ComponentRegistry.Builder.d(target as Fetcher.Factory<*>, argument as KClass<*>)
            27 -> {
                (target as ActionHolder).action = argument as ComposeAction
                Unit
            }
            28 -> {
                (target as ComposeHolder).content = argument as ComposeFunction2
                Unit
            }
            else -> (target as TextSink).accept(argument as String)
        }
    }
}
