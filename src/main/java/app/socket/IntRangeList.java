package app.socket;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * A fixed-size list view of values[from, to) that writes through to the array.
 */
public final class IntRangeList extends AbstractList<Integer> implements RandomAccess {
    public final int from;
    public final int to;
    public final int[] values;

    public IntRangeList(int from, int to, int[] values) {
        this.from = from;
        this.to = to;
        this.values = values;
    }

    @Override
    public Integer get(int index) {
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size());
        }
        return values[from + index];
    }

    @Override
    public Integer set(int index, Integer element) {
        Integer old = get(index);
        values[from + index] = element;
        return old;
    }

    @Override
    public int size() {
        return to - from;
    }
}
