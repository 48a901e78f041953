/*
 * Search event that carries the newly chosen SearchMode, with value equality on that mode.
 */
package app.search;

import app.reader.model.SearchMode;

public final class ModeChanged implements SearchEvent {
    public final SearchMode mode;

    public ModeChanged(SearchMode searchMode) {
        this.mode = searchMode;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof ModeChanged)) return false;

        return this.mode == ((ModeChanged) object).mode;
    }

    @Override
    public final int hashCode() {
        // A null mode throws NullPointerException here, though equals and toString accept it.
        return this.mode.hashCode();
    }

    @Override
    public final String toString() {
        return "ModeChanged(mode=" + this.mode + ")";
    }
}
