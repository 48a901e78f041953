/*
 * Zero-argument click callback that hands its captured Book to the captured one-argument handler
 * and returns Unit, so a row can take a plain Function0.
 */
package app.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.alledor.app.core.models.Book;

public final class BookClickAction implements Function0 {
    public final Book book;
    public final Function1 onBookClick;
    public final int kind;

    public BookClickAction(Function1 onBookClick, Book book, int kind) {
        this.kind = kind;
        this.onBookClick = onBookClick;
        this.book = book;
    }

    @Override
    public final Object invoke() {
        // Every kind, 0 or not, makes the same call.
        switch (this.kind) {
            case 0:
                this.onBookClick.invoke(this.book);
                return Unit.INSTANCE;
            default:
                this.onBookClick.invoke(this.book);
                return Unit.INSTANCE;
        }
    }

}
