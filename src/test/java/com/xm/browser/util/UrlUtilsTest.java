package com.xm.browser.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The address bar's rule: what is opened as a URL, and what goes to the search engine. */
public class UrlUtilsTest {
    @Test
    public void addressesAreUrlsAndOtherTextIsNot() {
        assertTrue(UrlUtils.isValidUrl("example.com"));
        assertTrue(UrlUtils.isValidUrl("https://www.example.com/a?b=c#d"));
        assertTrue(UrlUtils.isValidUrl("127.0.0.1:8080/page"));
        assertTrue(UrlUtils.isValidUrl("localhost"));
        assertTrue(UrlUtils.isValidUrl("view-source:https://example.com"));
        assertFalse(UrlUtils.isValidUrl("how to bake bread"));
        assertFalse(UrlUtils.isValidUrl("bread"));
        assertFalse(UrlUtils.isValidUrl("   "));
        assertFalse(UrlUtils.isValidUrl("300.1.1.1"));
    }

    @Test
    public void onlyLoadableSchemesAreWebUrls() {
        assertTrue(UrlUtils.isWebUrl("HTTPS://example.com"));
        assertTrue(UrlUtils.isWebUrl("file:///sdcard/page.html"));
        assertFalse(UrlUtils.isWebUrl("example.com"));
        assertFalse(UrlUtils.isWebUrl("intent://scan/#Intent;end"));
        assertFalse(UrlUtils.isWebUrl(null));
    }
}
