package url;

/**
 * Reads the name of a user script from its metadata block ("// ==UserScript==" ... "// @name X"
 * ... "// ==/UserScript=="). Text without such a block or without @name gives null.
 */
public final class UrlResolver {

    private UrlResolver() {
    }

    public static String resolve(String scriptText) {
        if (scriptText == null) {
            return null;
        }
        int start = scriptText.indexOf("==UserScript==");
        int end = scriptText.indexOf("==/UserScript==");
        if (start < 0 || end < start) {
            return null;
        }
        for (String line : scriptText.substring(start, end).split("\n")) {
            String item = line.trim();
            if (item.startsWith("//")) {
                item = item.substring(2).trim();
            }
            if (item.startsWith("@name") && item.length() > 5 && Character.isWhitespace(item.charAt(5))) {
                String name = item.substring(5).trim();
                return name.isEmpty() ? null : name;
            }
        }
        return null;
    }
}
