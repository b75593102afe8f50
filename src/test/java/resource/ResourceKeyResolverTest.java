package resource;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The user-script page patterns (@include, @match, @exclude) that ScriptInjector checks a page's URL with. */
public class ResourceKeyResolverTest {

    @Test
    public void includeGlobsTakeStarAsAnyRunOfCharacters() {
        assertTrue(ResourceKeyResolver.urlMatches("*", "https://a.example/x"));
        assertTrue(ResourceKeyResolver.urlMatches("http://127.0.0.1*", "http://127.0.0.1:8080/page.html"));
        assertTrue(ResourceKeyResolver.urlMatches("*/page*", "http://127.0.0.1:8080/page.html?q=1"));
        assertFalse(ResourceKeyResolver.urlMatches("*/page*", "http://127.0.0.1:8080/other.html"));
        // everything else is literal, dots and question marks too
        assertFalse(ResourceKeyResolver.urlMatches("http://a.example/x?y", "http://aXexample/x?y"));
        assertTrue(ResourceKeyResolver.urlMatches("http://a.example/x?y", "http://a.example/x?y"));
        assertFalse(ResourceKeyResolver.urlMatches("", "http://a.example/"));
    }

    @Test
    public void includeRegexesBetweenSlashesAreSearchedForInTheUrl() {
        assertTrue(ResourceKeyResolver.urlMatches("/127\\.0\\.0\\.1:\\d+\\/page/", "http://127.0.0.1:8080/page.html"));
        assertFalse(ResourceKeyResolver.urlMatches("/^https:/", "http://127.0.0.1:8080/page.html"));
        assertFalse(ResourceKeyResolver.urlMatches("/([/", "http://127.0.0.1/"));
    }

    @Test
    public void matchPatternsTakeAnySchemeAndAHostWithItsSubdomains() {
        assertTrue(ResourceKeyResolver.urlMatches("<all_urls>", "file:///sdcard/a.html"));
        assertTrue(ResourceKeyResolver.urlMatches("*://*.example.com/*", "https://www.example.com/a"));
        assertTrue(ResourceKeyResolver.urlMatches("*://*.example.com/*", "http://example.com/"));
        assertFalse(ResourceKeyResolver.urlMatches("*://*.example.com/*", "https://badexample.com/"));
        assertFalse(ResourceKeyResolver.urlMatches("https://*.example.com/*", "http://example.com/"));
        assertTrue(ResourceKeyResolver.urlMatches("http://127.0.0.1:*/page*", "http://127.0.0.1:8080/page.html"));
    }
}
