/*
 * Checks a host against a shared static set of domains, accepting the domain itself or any of its
 * subdomains.
 */
package app.browser5;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;

public abstract class UrlWhitelist {
    public static final HashSet domains = new HashSet();

    public static boolean isWhitelisted(String host) {
        HashSet set = domains;
        // An empty set or an empty host always yields false.
        if (set.isEmpty() || TextUtils.isEmpty(host)) {
            return false;
        }
        try {
            Iterator it = set.iterator();
            while (it.hasNext()) {
                String domain = (String) it.next();
                // Matches the domain itself or any of its subdomains
                if (host.endsWith("." + domain) || host.equals(domain)) {
                    // "m.example.com" matches "example.com", but the leading dot keeps
                    // "badexample.com" from matching.
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // Any exception while iterating, such as a non-String entry failing the cast, is
            // reported as not whitelisted.
            return false;
        }
    }
}
