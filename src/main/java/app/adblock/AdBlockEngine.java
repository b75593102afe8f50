package app.adblock;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.storage.KeyValuePair;

/**
 * Ad-block filter rules (Adblock Plus syntax, the common subset) and their matching. Network
 * rules: "||host^", "|start", "end|", plain text with "*" and "^", exceptions "@@...", options
 * after "$" are ignored. Element hiding rules: "host##selector" or "##selector". The rule lists
 * are filled by setRules (from the enabled subscriptions and custom rules).
 */
public final class AdBlockEngine {
    private static final List<String[]> blockRules = new ArrayList<>();
    private static final List<String[]> allowRules = new ArrayList<>();
    private static final List<String[]> hideRules = new ArrayList<>();

    private AdBlockEngine() {
    }

    public static synchronized void setRules(List<String> rules) {
        blockRules.clear();
        allowRules.clear();
        hideRules.clear();
        for (String line : rules) {
            String rule = line == null ? "" : line.trim();
            if (rule.isEmpty() || rule.startsWith("!") || rule.startsWith("[")) {
                continue;
            }
            int hide = rule.indexOf("##");
            if (hide >= 0) {
                hideRules.add(new String[]{rule.substring(0, hide), rule.substring(hide + 2), rule});
                continue;
            }
            if (rule.contains("#@#") || rule.contains("#?#") || rule.contains("#$#")) {
                continue;
            }
            boolean allow = rule.startsWith("@@");
            String body = allow ? rule.substring(2) : rule;
            int options = body.indexOf('$');
            if (options >= 0) {
                body = body.substring(0, options);
            }
            if (body.isEmpty()) {
                continue;
            }
            String[] entry = {toRegex(body), rule};
            (allow ? allowRules : blockRules).add(entry);
        }
    }

    private static String toRegex(String body) {
        StringBuilder sb = new StringBuilder();
        int start = 0;
        if (body.startsWith("||")) {
            sb.append("^[a-z][a-z0-9+.-]*://([^/]*\\.)?");
            start = 2;
        } else if (body.startsWith("|")) {
            sb.append('^');
            start = 1;
        }
        boolean anchoredEnd = body.endsWith("|") && body.length() > start;
        int end = anchoredEnd ? body.length() - 1 : body.length();
        for (int i = start; i < end; i++) {
            char c = body.charAt(i);
            if (c == '*') {
                sb.append(".*");
            } else if (c == '^') {
                sb.append("([^a-zA-Z0-9_.%-]|$)");
            } else {
                sb.append(Pattern.quote(String.valueOf(c)));
            }
        }
        if (anchoredEnd) {
            sb.append('$');
        }
        return sb.toString();
    }

    /**
     * The blocked request as (rule, url) when a block rule matches the request and no exception
     * does; null otherwise.
     */
    public static synchronized KeyValuePair match(String pageUrl, String requestUrl) {
        if (TextUtils.isEmpty(requestUrl) || TextUtils.equals(pageUrl, requestUrl)) {
            return null;
        }
        String[] hit = null;
        for (String[] rule : blockRules) {
            if (Pattern.compile(rule[0], Pattern.CASE_INSENSITIVE).matcher(requestUrl).find()) {
                hit = rule;
                break;
            }
        }
        if (hit == null) {
            return null;
        }
        for (String[] rule : allowRules) {
            if (Pattern.compile(rule[0], Pattern.CASE_INSENSITIVE).matcher(requestUrl).find()) {
                return null;
            }
        }
        return new KeyValuePair(hit[1], requestUrl);
    }

    /**
     * The element hiding selectors that apply to the page's host.
     */
    public static synchronized List<String> selectorsFor(String pageUrl) {
        ArrayList<String> selectors = new ArrayList<>();
        String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        for (String[] rule : hideRules) {
            String domains = rule[0];
            if (domains.isEmpty()) {
                selectors.add(rule[1]);
                continue;
            }
            if (host == null) {
                continue;
            }
            for (String domain : domains.split(",")) {
                String d = domain.trim();
                if (!d.startsWith("~") && (host.equals(d) || host.endsWith("." + d))) {
                    selectors.add(rule[1]);
                    break;
                }
            }
        }
        return selectors;
    }
}
