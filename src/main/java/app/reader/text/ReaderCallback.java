package app.reader.text;

/**
 * What the reader's page view reports of a touch (PageView.setTouchListener): a tap in the middle, or a turn to the previous or next page by a tap on a side or a swipe.
 */
public interface ReaderCallback {
    void center();

    void prePage();

    void nextPage();
}
