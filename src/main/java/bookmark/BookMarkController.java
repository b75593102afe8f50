package bookmark;

import java.util.ArrayList;

/**
 * Live bookmark controllers of open pages; a page drops its entry when it is torn down.
 */
public final class BookMarkController {
    public static final ArrayList<Object> instances = new ArrayList<>();

    /**
     * What a search-suggestion load includes: local search history, remote suggestions for
     * remoteQuery, or both.
     */
    public boolean includeLocal;
    public boolean includeRemote;
    public String remoteQuery;

    private BookMarkController() {
    }

    public BookMarkController(boolean includeLocal, boolean includeRemote) {
        this.includeLocal = includeLocal;
        this.includeRemote = includeRemote;
    }
}
