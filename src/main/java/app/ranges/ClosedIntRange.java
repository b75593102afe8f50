package app.ranges;

/**
 * Integers from first to last (inclusive) by step.
 */
public final class ClosedIntRange {
    public static final ClosedIntRange EMPTY = new ClosedIntRange(1, 0, 1);

    public final int first;
    public final int last;
    public final int step;

    public ClosedIntRange(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    public boolean isEmpty() {
        return step > 0 ? first > last : first < last;
    }
}
