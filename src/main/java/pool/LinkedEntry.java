package pool;

import java.util.ArrayList;

/**
 * One group of a grouped linked map: the values stored under key, linked into a ring ordered by
 * last use. A new entry links to itself.
 */
public final class LinkedEntry {
    public final Object key;
    public ArrayList<Object> values;
    public LinkedEntry next;
    public LinkedEntry prev;

    public LinkedEntry(Object key) {
        this.key = key;
        this.prev = this;
        this.next = this;
    }
}
