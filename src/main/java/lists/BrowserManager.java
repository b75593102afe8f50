/*
 * Combines the raw List interface with WebUtils and declares no members of its own.
 */
package lists;

import markers.WebUtils;

import java.util.List;

public interface BrowserManager extends List, WebUtils {
}
