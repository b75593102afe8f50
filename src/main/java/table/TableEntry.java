package table;

/**
 * One slot of MultiActionTask's kind-4 table: the two values printed for that index.
 */
public final class TableEntry {
    public int leftValue;
    public int rightValue;

    public TableEntry(int leftValue, int rightValue) {
        this.leftValue = leftValue;
        this.rightValue = rightValue;
    }
}
