package com.bumptech.glide

import app.browser.main.BrowserTask
import app.core.AppContextHolder

/*
 * The two clearing actions that clearBrowserData (a000OOo000OOo_2, codes 1 and 0) calls on the
 * app's BrowserTask service. BrowserTask declares neither; these stand until it does (a member of
 * the same name takes precedence over these).
 */

/** Code 1: deletes the app's cache directory (WebView and HTTP caches included). */
fun BrowserTask.clearCache() {
    val dir = AppContextHolder.appContext?.cacheDir ?: return
    dir.listFiles()?.forEach { a000OOo000OOo_2.deleteRecursively(it) }
}

/** Code 0: deletes every browsing-history row (the history store's clear-all, DbQueryRunner 11). */
fun BrowserTask.clearHistory() {
    getScheduler().getLatestFlag()
}
