/*
 * Wraps a ReaderActivity in a final reference set once at construction.
 */
package app.reader.ui;

/**
 * 持有阅读面板的引用
 */
public final class ReaderHolder {

    public final ReaderActivity reader;

    public ReaderHolder(ReaderActivity reader) {
        this.reader = reader;
    }
}
