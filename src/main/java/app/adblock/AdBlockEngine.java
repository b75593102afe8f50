package app.adblock;

import app.storage.KeyValuePair;
import app.util.AppUtils;

/**
 * Request blocking against the ad-block database: the subscriptions' imported rules (adblock_rules)
 * and the whitelist (adblock_rule_allow), through AppUtils.findRedirectTarget.
 */
public final class AdBlockEngine {
    private AdBlockEngine() {
    }

    /**
     * The blocked request as (rule, url) when a block rule matches the request and no exception
     * does, and the page's host is not whitelisted; null otherwise.
     */
    public static KeyValuePair match(String pageUrl, String requestUrl) {
        return AppUtils.findRedirectTarget(pageUrl, requestUrl);
    }
}
