package table;

/**
 * The index range (rows) a barcode column covers; MultiActionTask's kind-4 table keeps one slot per
 * index from minIndex to maxIndex inclusive. The copy constructor takes the range of another one.
 */
public final class ArgumentCheckException {
    public final int minIndex;
    public final int maxIndex;

    public ArgumentCheckException(int minIndex, int maxIndex) {
        this.minIndex = minIndex;
        this.maxIndex = maxIndex;
    }

    public ArgumentCheckException(ArgumentCheckException other) {
        this.minIndex = other.minIndex;
        this.maxIndex = other.maxIndex;
    }
}
