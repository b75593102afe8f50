/*
 * Supplies a header map; DEFAULT wraps OnTouchScrollListener.DEFAULT in LazyHeaders.
 */
package app.loader;

import java.util.Map;

public interface HeaderProvider {

    public static final LazyHeaders DEFAULT = new LazyHeaders(OnTouchScrollListener.DEFAULT);

    Map getHeaders();

}
