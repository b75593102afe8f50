/*
 * Sizes the grid cells of the edit list from each entry's kind. Kinds 1 and 2 take one span, and
 * every other kind takes the full spanCount given at construction.
 */
package app.homepage;

import model.EventEntry;

import androidx.recyclerview.widget.GridLayoutManager;

public final class HomeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final int spanCount;

    public final PageEditFragment controller;

    public HomeSpanSizeLookup(PageEditFragment pageEditFragment, int i) {
        this.controller = pageEditFragment;
        this.spanCount = i;
    }

    @Override // androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
    public final int getSpanSize(int i) {
        PageEditFragment pageEditFragment = this.controller;
        // An empty adapter yields 0 for any position, so get is never called on an empty list.
        if (pageEditFragment.adapter.getItems().isEmpty()) {
            return 0;
        }
        int i2 = ((EventEntry) pageEditFragment.adapter.getItems().get(i)).kind;
        return (i2 == 2 || i2 == 1 || i2 == 2) ? 1 : this.spanCount;
    }
}
