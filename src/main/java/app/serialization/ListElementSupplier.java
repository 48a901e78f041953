package app.serialization;

import app.serialization2.Element;

import java.util.List;

import functions.ComposeAction;

public final class ListElementSupplier implements ComposeAction {
    public final int kind;
    public final List items;

    public ListElementSupplier(List list, int i) {
        this.kind = i;
        this.items = list;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ((Element) this.items.get(0)).value();
            case 1:
                return ((Element) this.items.get(0)).value();
            default:
                return this.items.size();
        }
    }
}
