package app.model2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One user script: its metadata block (// ==UserScript== ... // ==/UserScript==) and its code.
 */
public final class UserScript {
    public String name;
    public String namespace;
    public List<String> includes;
    public List<String> matches;
    public List<String> excludes;
    public String description;
    public String downloadUrl;
    public String updateUrl;
    public String author;
    public String version;
    public String runAt;
    public String metaStr;
    public String code;
    public List<KeyValue> requires;
    public List<DataUri> resources;
    public boolean enabled;
    public boolean autoUpdate;
    public String installUrl;
    public String icon;
    public int unwrap;

    public UserScript(String name, String namespace, List<String> includes, List<String> matches, List<String> excludes,
                      String description, String downloadUrl, String updateUrl, String author, String version,
                      String runAt, String metaStr, String code, List<KeyValue> requires, List<DataUri> resources,
                      boolean enabled, boolean autoUpdate) {
        this.name = name;
        this.namespace = namespace;
        this.includes = includes;
        this.matches = matches;
        this.excludes = excludes;
        this.description = description;
        this.downloadUrl = downloadUrl;
        this.updateUrl = updateUrl;
        this.author = author;
        this.version = version;
        this.runAt = runAt;
        this.metaStr = metaStr;
        this.code = code;
        this.requires = requires;
        this.resources = resources;
        this.enabled = enabled;
        this.autoUpdate = autoUpdate;
    }

    /**
     * Reads the metadata block of the script text installed from url. Null when the text has no
     * block or the block names no script. @require and @resource entries keep their urls and the
     * content fetched from them ("" when the fetch fails), so parse runs off the main thread.
     */
    public static UserScript parse(String text, String url) {
        if (text == null) {
            return null;
        }
        int start = text.indexOf("// ==UserScript==");
        int end = text.indexOf("// ==/UserScript==");
        if (start < 0 || end < start) {
            return null;
        }
        String meta = text.substring(start, end + "// ==/UserScript==".length());
        String name = null;
        String namespace = "";
        String description = null;
        String author = null;
        String version = null;
        String runAt = null;
        String updateUrl = null;
        String downloadUrl = null;
        String icon = null;
        int unwrap = 0;
        ArrayList<String> includes = new ArrayList<>();
        ArrayList<String> matches = new ArrayList<>();
        ArrayList<String> excludes = new ArrayList<>();
        ArrayList<KeyValue> requires = new ArrayList<>();
        ArrayList<DataUri> resources = new ArrayList<>();
        for (String rawLine : meta.split("\n")) {
            String line = rawLine.trim();
            if (!line.startsWith("//")) {
                continue;
            }
            line = line.substring(2).trim();
            if (!line.startsWith("@")) {
                continue;
            }
            int space = indexOfWhitespace(line);
            String key = space < 0 ? line.substring(1) : line.substring(1, space);
            String value = space < 0 ? "" : line.substring(space).trim();
            switch (key) {
                case "name":
                    if (name == null) {
                        name = value;
                    }
                    break;
                case "namespace":
                    namespace = value;
                    break;
                case "description":
                    if (description == null) {
                        description = value;
                    }
                    break;
                case "author":
                    author = value;
                    break;
                case "version":
                    version = value;
                    break;
                case "run-at":
                    runAt = value;
                    break;
                case "updateURL":
                    updateUrl = value;
                    break;
                case "downloadURL":
                    downloadUrl = value;
                    break;
                case "icon":
                case "iconURL":
                case "defaulticon":
                    icon = value;
                    break;
                case "unwrap":
                    unwrap = 1;
                    break;
                case "include":
                    includes.add(value);
                    break;
                case "match":
                    matches.add(value);
                    break;
                case "exclude":
                case "exclude-match":
                    excludes.add(value);
                    break;
                case "require":
                    requires.add(new KeyValue(value, app.util.AppUtils.fetchString(value)));
                    break;
                case "resource": {
                    int split = indexOfWhitespace(value);
                    if (split > 0) {
                        String resourceUrl = value.substring(split).trim();
                        resources.add(new DataUri(value.substring(0, split), resourceUrl, app.util.AppUtils.fetchString(resourceUrl)));
                    }
                    break;
                }
                default:
                    break;
            }
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        UserScript script = new UserScript(name, namespace, includes, matches, excludes, description,
                downloadUrl != null ? downloadUrl : url, updateUrl != null ? updateUrl : url, author, version, runAt,
                meta, text, requires, resources, true, !TextUtils.isEmpty(updateUrl));
        script.installUrl = url;
        script.icon = icon;
        script.unwrap = unwrap;
        return script;
    }

    private static int indexOfWhitespace(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.isWhitespace(text.charAt(i))) {
                return i;
            }
        }
        return -1;
    }
}
