package collect;

import java.util.Arrays;

/**
 * A growable list of values that can be trimmed and frozen (read-only once built); EMPTY is the
 * shared empty instance.
 */
public final class BufferList {
    public static final BufferList EMPTY = new BufferList(0);

    public Object[] items;
    public int count;
    public boolean frozen;

    public BufferList(int capacity) {
        items = new Object[capacity];
    }

    public void add(Object item) {
        if (frozen) {
            throw new UnsupportedOperationException("frozen");
        }
        if (count == items.length) {
            items = Arrays.copyOf(items, Math.max(4, count * 2));
        }
        items[count++] = item;
    }

    public Object get(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + count);
        }
        return items[index];
    }

    public void trimToSize() {
        if (items.length != count) {
            items = Arrays.copyOf(items, count);
        }
    }
}
