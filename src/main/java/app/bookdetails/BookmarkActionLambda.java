/*
 * Runs one of three no-argument actions chosen by kind, each returning Unit. Kind 0 opens a
 * bookmark in the first downloaded format of a book and passes the file on; kind 1 removes a
 * bookmark through the reader view model and then launches a snackbar effect; kind 2 resets three
 * float states and calls a follow-up function. Any other kind does nothing.
 */
package app.bookdetails;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.State;

import app.reader.DeletedBookmarkSnackbarEffect;
import app.reader.ReaderViewModel;
import app.reader.RemoveBookmark;
import app.reader.model.BookFormat;
import app.reader.model.DownloadStatus;

import com.alledor.app.core.models.Bookmark;
import com.alledor.app.core.models.DownloadProgress;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.Iterator;
import java.util.Map;

import kotlin.Unit;

public final class BookmarkActionLambda implements Function0 {

    /**
     * The four Object fields are cast to different types in each branch, so the constructor
     * arguments must match the kind the instance is built for.
     */
    public final Object owner;
    public final Object bookmark;
    public final Object callback;
    public final Object scope;
    public final int kind;

    public BookmarkActionLambda(Object owner, Object bookmark, Object callback, Object scope, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.bookmark = bookmark;
        this.callback = callback;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                State state = (State) scope;
                Map.Entry foundEntry = null;
                // Takes the first entry whose status is DOWNLOADED, in the map's own iteration
                // order; with several downloaded formats, that order decides which one opens.
                Iterator iterator = ((BookDetailsState) state.getValue()).downloads.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    DownloadProgress progress = (DownloadProgress) entry.getValue();
                    if (progress.status == DownloadStatus.DOWNLOADED) {
                        foundEntry = entry;
                        break;
                    }
                }

                // With no downloaded format, nothing is sent and the callback is not called.
                if (foundEntry != null) {
                    String format = ((BookFormat) foundEntry.getKey()).extension;
                    ((BookDetailsViewModel) this.owner).onAction(new OpenAtBookmark((Bookmark) this.bookmark, format));

                    // The callback receives the local file path first and the format extension
                    // second.
                    String path = ((DownloadProgress) foundEntry.getValue()).localFilePath;
                    ((Function2) this.callback).invoke(path, format);
                }
                return Unit.INSTANCE;
            case 1:
                RemoveBookmark removeBookmark = new RemoveBookmark((Bookmark) this.bookmark);
                ((ReaderViewModel) this.owner).onEvent(removeBookmark);

                SnackbarHostState hostState = (SnackbarHostState) this.scope;
                DeletedBookmarkSnackbarEffect effect = new DeletedBookmarkSnackbarEffect(hostState, null);
                // The view model gets the removal event before the snackbar coroutine is launched
                // in the scope held in callback.
                BuildersKt.launch((CoroutineScope) this.callback, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, effect);
                return Unit.INSTANCE;
            // Kind 2 holds float states in bookmark, callback and scope; they are set before owner
            // is invoked, so owner sees the reset values.
            case 2:
                ((MutableFloatState) this.bookmark).setFloatValue(1.0f);
                ((MutableFloatState) this.callback).setFloatValue(0.0f);
                ((MutableFloatState) this.scope).setFloatValue(0.0f);
                ((Function0) this.owner).invoke();
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
