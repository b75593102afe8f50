package collection;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates the elements of an ElementSource that are instances of the given type, in order. */
public final class TypedElementIterator implements Iterator<Object> {
    private final ElementSource source;
    private final Class<?> type;
    private int index;
    private Object next;

    public TypedElementIterator(ElementSource source, Class<?> type) {
        this.source = source;
        this.type = type;
    }

    @Override
    public boolean hasNext() {
        while (next == null && index < source.getLength()) {
            Object item = source.item(index++);
            if (type.isInstance(item)) {
                next = item;
            }
        }
        return next != null;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object item = next;
        next = null;
        return item;
    }
}
