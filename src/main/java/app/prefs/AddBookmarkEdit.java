/*
 * Adds one bookmark to the end of a JSON list kept under a single preferences key, as a DataStore
 * edit step. invoke calls create to get a fresh copy bound to the given MutablePreferences, then
 * runs invokeSuspend on that copy. invokeSuspend reads the stored string and decodes it with the
 * repository's json instance. It then appends the bookmark and writes the re-encoded list back to
 * the same key.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import com.alledor.app.core.models.Bookmark;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** Edit that reads the bookmarks array, appends a bookmark and rewrites it. */
public final class AddBookmarkEdit extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppDatabase repository;
    public final Bookmark bookmark;
    /**
     * Holds the MutablePreferences that create stores. invokeSuspend casts this field, so it must
     * be set by create before invokeSuspend runs.
     */
    public Object        preferences;

    public AddBookmarkEdit(AppDatabase appDatabase, Bookmark bookmark, Continuation continuation) {
        // The arity of 2 matches Function2: the preferences value and the completion continuation.
        super(2, continuation);
        this.repository = appDatabase;
        this.bookmark   = bookmark;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        AddBookmarkEdit addBookmarkEdit = new AddBookmarkEdit(this.repository, this.bookmark, continuation);
        addBookmarkEdit.preferences = value;
        return addBookmarkEdit;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((AddBookmarkEdit) create((MutablePreferences) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MutablePreferences mutablePreferences = (MutablePreferences) this.preferences;
        // Rethrows if the incoming result is a failure; invoke always passes Unit, so this passes
        // on that path.
        kotlin.ResultKt.throwOnFailure(result);
        String stored = mutablePreferences.get(AppDatabase.bookmarks);
        // When the key is absent, the edit starts from an empty list, so the first bookmark saved
        // gives a one-element list.
        List        bookmarks  = kotlin.collections.EmptyList.INSTANCE;
        if (stored != null) {
            // A null result keeps the starting list; a decode error ends the edit with nothing
            // written, so unreadable stored data is kept.
            try {
                List decoded = this.repository.json.decodeFromString(kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(Bookmark.Companion.serializer()), stored);
                if (decoded != null) {
                    bookmarks = decoded;
                }
            } catch (Exception unused) {
                // Unreadable stored bookmarks are left as they are
                return Unit.INSTANCE;
            }
        }
        // plus returns a new list with the bookmark last, leaving the decoded list unchanged; two
        // stored bookmarks become three.
        List         list  = kotlin.collections.CollectionsKt.plus((java.util.Collection) bookmarks, this.bookmark);
        // Encoding uses the same list serializer as decoding, so the next edit can read this value
        // back.
        mutablePreferences.set(AppDatabase.bookmarks, this.repository.json.encodeToString((kotlinx.serialization.KSerializer) kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(Bookmark.Companion.serializer()), list));
        return Unit.INSTANCE;
    }
}
