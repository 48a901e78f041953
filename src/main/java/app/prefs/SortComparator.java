package app.prefs;

import app.entries.SortEntry;

import com.alledor.app.core.models.Book;
import com.alledor.app.core.models.Bookmark;
import com.alledor.app.core.models.LibraryBook;

import java.util.Comparator;

/** Comparators over bookmarks, books, library books and sort entries, picked by kind. */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Kinds 0 and 2 pass second before first, so they order in reverse of kind 1 and the
        // default. Any other kind casts to SortEntry and throws on other types.
        switch (this.kind) {
            case 0:
                return android.support.v4.media.session.h_2.j(((Bookmark) second).createdAt, ((Bookmark) first).createdAt);
            case 1:
                return android.support.v4.media.session.h_2.j(((Book) first).sequenceNumber, ((Book) second).sequenceNumber);
            case 2:
                return android.support.v4.media.session.h_2.j(((LibraryBook) second).sortKey, ((LibraryBook) first).sortKey);
            default:
                return android.support.v4.media.session.h_2.j(((SortEntry) first).orderKey, ((SortEntry) second).orderKey);
        }
    }
}
