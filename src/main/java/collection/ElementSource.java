package collection;

/** An indexed source of elements (length and item(i)), read by TypedElementIterator. */
public interface ElementSource {
    int getLength();

    Object item(int index);
}
