package app.bookmark;

import java.util.ArrayList;

/**
 * Request codes of the permission requests now running; guarded by the BookMarkEditView.class
 * monitor.
 */
public final class BookMarkEditView {
    public static final ArrayList<Integer> requestCodes = new ArrayList<>();

    private BookMarkEditView() {
    }
}
