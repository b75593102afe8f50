/*
 * Static holder for a shared raw map and an instance slot.
 */
package com.xm.plugin_browser.parse_mode.parse_result;

import java.util.HashMap;

public final class ParseResultCache {

    public static ParseResultCache instance;

    public static final HashMap cache = new HashMap<>();

}
