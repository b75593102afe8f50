package parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model2.UserScript;

/**
 * Reads fetched userscript text: create parses it into a script for the given URL, normalize
 * gives the version named in its metadata block ("" when it names none).
 */
public final class CacheEntry {
    private static final Pattern VERSION = Pattern.compile("^\\s*//\\s*@version\\s+(\\S+)", Pattern.MULTILINE);

    private CacheEntry() {
    }

    public static UserScript create(String text, String url) {
        return UserScript.parse(text, url);
    }

    public static String normalize(String text) {
        Matcher matcher = VERSION.matcher(text);
        return matcher.find() ? matcher.group(1) : "";
    }
}
