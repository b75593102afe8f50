/*
 * Derives domain parts from hostnames: getRootDomain reduces a host to its registrable domain, and
 * getDomainLabel reduces it to that domain's leading label by the same rules. getCurrentDomain
 * supplies the active page's host, and ellipsize shortens text by code points. Hosts are converted
 * to ASCII with IDN and split on dots. The split labels are checked first against two-label public
 * suffixes, then against generic second levels under two-letter country codes.
 */
package app.browser5;

import com.xm.plugin_browser.multiple.manage.MultiWindowManager;

import java.net.IDN;
import java.util.Arrays;
import java.util.HashSet;

import app.util2.AppUtils;

public abstract class DomainUtils {

    public static final HashSet genericTlds = new HashSet(Arrays.asList("com", "net", "org", "edu", "gov", "co", "ac", "it", "me", "in"));
    public static final HashSet compoundSuffixes = new HashSet(Arrays.asList("co.uk", "com.au", "org.uk", "net.au", "com.cn", "org.cn", "net.cn", "ac.cn", "gov.cn"));

    public static String getCurrentDomain() {
        // Returns only the bare host of the current window's page, not its root domain.
        return AppUtils.getHostFromUrl(MultiWindowManager.getCurrentWindow().getCurrentPage().getUrl());
    }

    public static String getRootDomain(String host) {
        String registryLabel;
        // Null, empty or dotless input comes back unchanged, and if IDN conversion fails the
        // original host is split instead.
        if (host == null || host.isEmpty() || !host.contains(".")) {
            return host;
        }
        try {
            host = IDN.toASCII(host);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] split = host.split("\\.");
        int length = split.length;
        if (length >= 3 && compoundSuffixes.contains(split[length - 2] + "." + split[length - 1])) {
            return split[length - 3] + "." + split[length - 2] + "." + split[length - 1];
        }
        // Reached because split drops trailing empty labels, so "a." yields just ["a"].
        if (length < 2) {
            return host;
        }
        String tld = split[length - 1];
        String secondLevel = split[length - 2];
        // A generic second level keeps three labels only when tld is exactly two lowercase
        // letters. So "a.com.br" stays "a.com.br", but "a.com.xyz" gives "com.xyz".
        if (genericTlds.contains(secondLevel) && tld.matches("^[a-z]{2}$") && length >= 3) {
            registryLabel = split[length - 3] + "." + secondLevel + "." + tld;
        } else {
            registryLabel = secondLevel + "." + tld;
        }
        return registryLabel;
    }

    public static String getDomainLabel(String host) {
        if (host == null || host.isEmpty() || !host.contains(".")) {
            return host;
        }
        try {
            host = IDN.toASCII(host);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] split = host.split("\\.");
        int length = split.length;
        if (length >= 3 && compoundSuffixes.contains(split[length - 2] + "." + split[length - 1])) {
            return split[length - 3];
        }
        if (length < 2) {
            return host;
        }
        String tld = split[length - 1];
        String secondLevel = split[length - 2];
        if (genericTlds.contains(secondLevel)) {
            if (tld.matches("^[a-z]{2}$") && length >= 3) {
                return split[length - 3];
            }
        }
        return secondLevel;
    }

    public static String ellipsize(int maxLength, String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        if (text.codePointCount(0, text.length()) <= maxLength) {
            return text;
        }
        // Cuts at a code point offset so surrogate pairs stay whole: "abcdef" with maxLength 3
        // gives "abc…". maxLength must be non-negative, because a negative offset throws.
        int offsetByCodePoints = text.offsetByCodePoints(0, maxLength);
        return text.substring(0, offsetByCodePoints) + "…";
    }
}
