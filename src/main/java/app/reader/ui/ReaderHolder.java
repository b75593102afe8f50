package app.reader.ui;

/**
 * 持有阅读面板的引用
 */
public final class ReaderHolder {

    /**
     * Holds only the panel reference and adds no behaviour.
     */
    public final ReaderModePanel reader;

    public ReaderHolder(ReaderModePanel reader) {
        this.reader = reader;
    }
}
