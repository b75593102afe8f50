/*
 * Implements SettingsStore with fixed answers and no state. Every boolean method returns false,
 * every Boolean method returns null, and putValue ignores its arguments. List methods return null,
 * the shared immutable Collections.EMPTY_LIST, or a fresh ArrayList, depending on the method. The
 * one method that does real work is fetchSuggestions: it puts the trimmed query into a suggestion
 * URL, reads the HTTP reply, collects every double-quoted string in it, removes the query itself
 * and returns what is left.
 */
package app.browser.history2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import request.HttpRequest;
import http.HttpResponseHandler;

import app.bookmark.model.BookmarkNode;
import app.bookmark.model.BookmarkRow;

public final class EmptyStore implements SettingsStore{

    /**
     * Returns null, unlike listForKey, getAllKeys and getCached, which return the shared immutable
     * Collections.EMPTY_LIST; adding to that list throws UnsupportedOperationException.
     */
    @Override
    public final List getHistory() {
        return null;
    }

    @Override
    public final List listForKey(String str) {
        return Collections.EMPTY_LIST;
    }

    /**
     * Discards both arguments, so a later getText for the same key still yields an empty string.
     */
    @Override
    public final void putValue(String str, String str2) {
    }

    @Override
    public final boolean removeKey(String str) {
        return false;
    }

    @Override
    public final boolean setFlag(String str, boolean z) {
        return false;
    }

    @Override
    public final boolean updateRecord(int i, String str, String str2) {
        return false;
    }

    @Override
    public final List getAllKeys() {
        return Collections.EMPTY_LIST;
    }

    /**
     * Autoboxes 0 for any row, while getStatusCode answers -1 for any node.
     */
    @Override
    public final Integer getCount(BookmarkRow bookmarkRow) {
        return 0;
    }

    @Override
    public final Boolean getBoolValue(int i) {
        return null;
    }

    @Override
    public final Boolean applyList(int i, List list) {
        return null;
    }

    @Override
    public final int countItems(ArrayList arrayList) {
        return 0;
    }

    @Override
    public final Boolean checkList(List list) {
        return null;
    }

    @Override
    public final Boolean mergeFlag(String str, Boolean bool) {
        return null;
    }

    @Override
    public final boolean hasKey(String str) {
        return false;
    }

    @Override
    public final boolean setKeyFlag(String str, boolean z) {
        return false;
    }

    @Override
    public final boolean isIndexValid(int i) {
        return false;
    }

    /**
     * Unlike the other list methods, builds a new mutable ArrayList on each call, so callers can
     * add to it.
     */
    @Override
    public final List getDefaults() {
        return new ArrayList();
    }

    @Override
    public final boolean sameValue(String str, String str2) {
        return false;
    }

    @Override
    public final boolean storeFlag(String str, boolean z) {
        return false;
    }

    @Override
    public final Boolean findFlag(String str) {
        return null;
    }

    @Override
    public final boolean setOptional(String str, boolean z) {
        return false;
    }

    @Override
    public final Boolean readFlag(String str) {
        return null;
    }

    @Override
    public final boolean isPresent(String str) {
        return false;
    }

    @Override
    public final boolean setTriState(String str, boolean z, boolean z2) {
        return false;
    }

    @Override
    public final Boolean getFlagObject(String str) {
        return null;
    }

    @Override
    public final boolean updateFlag(String str, boolean z) {
        return false;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final boolean putFlag(String str, boolean z) {
        return false;
    }

    @Override
    public final String getText(String str) {
        return "";
    }

    @Override
    public final boolean isSlotSet(int i) {
        return false;
    }

    @Override
    public final boolean isBlank(String str) {
        return false;
    }

    @Override
    public final List getRecent() {
        return null;
    }

    @Override
    public final boolean isStored(String str) {
        return false;
    }

    @Override
    public final boolean isListEmpty(List list) {
        return false;
    }

    @Override
    public final int compareValues(String str, String str2) {
        return 0;
    }

    @Override
    public final Boolean getLatestFlag() {
        return null;
    }

    @Override
    public final boolean hasEntry(String str) {
        return false;
    }

    /**
     * Gives 0 for every key, including null, without looking at the argument.
     */
    @Override
    public final int indexOfKey(String str) {
        return 0;
    }

    @Override
    public final boolean setDualFlag(String str, boolean z, boolean z2) {
        return false;
    }

    @Override
    public final List getPending() {
        return null;
    }

    @Override
    public final Integer getStatusCode(BookmarkNode node) {
        return -1;
    }

    @Override
    public final boolean isExpired(String str) {
        return false;
    }

    @Override
    public final List getCached() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public final boolean matchRecord(int i, String str, String str2) {
        return false;
    }

    @Override
    public final boolean isAllValid(ArrayList arrayList) {
        return false;
    }

    @Override
    public final List listByFlag(int i, boolean z) {
        return null;
    }

    @Override
    public final Boolean getOptionalFlag(int i) {
        return null;
    }

    @Override
    public final boolean isReserved(String str) {
        return false;
    }

    @Override
    public final List fetchSuggestions(String query) {
        // The query must be non-null: trim runs before the try block, so a null query throws out
        // of this method instead of being caught.
        String trim = query.trim();
        ArrayList arrayList = new ArrayList();
        try {
            // The term is URL-encoded as UTF-8 before substitution, so "a b" becomes "a+b".
            // The system property "suggestion.url" (runs and tests) points at another server.
            String replace = System.getProperty("suggestion.url", "https://suggestion.baidu.com/su?wd={searchTerms}").replace("{searchTerms}", URLEncoder.encode(trim, "UTF-8"));
            HttpRequest responseHandler = new HttpResponseHandler(replace);
            responseHandler.timeout = 5000L;
            String readString = responseHandler.execute().body.string();
            // A null or empty body leaves arrayList2 null. The remove call below then throws a
            // NullPointerException, which the catch block absorbs, so the method returns an empty
            // list.
            ArrayList arrayList2 = (readString == null || readString.isEmpty()) ? null : new ArrayList();
            if (arrayList2 != null) {
                // Every quoted string in the response is taken as a suggestion.
                Matcher matcher = Pattern.compile("\"((.*?))\"").matcher(readString);
                // Each find resumes after the previous closing quote, so for the body
                // {"q":"ab","s":["abc"]} the matches are q, ab, s and abc, in that order, keys
                // included.
                while (matcher.find()) {
                    arrayList2.add(matcher.group(1));
                }
            }
            // List.remove(Object) drops only the first equal element, so the two calls remove at
            // most two copies of the trimmed query; with query "ab" and matches [ab, abc, ab] the
            // result is [abc].
            arrayList2.remove(trim);
            arrayList2.remove(trim);
            arrayList.addAll(arrayList2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    @Override
    public final Boolean getSlotFlag(int i) {
        return null;
    }

    @Override
    public final List listByPrefix(String str) {
        return null;
    }

    @Override
    public final List getAllEntries() {
        return null;
    }

    @Override
    public final boolean matchAll(String str, String str2, String str3, String str4) {
        return false;
    }

    @Override
    public final Boolean getStoredFlag(String str) {
        return null;
    }

    @Override
    public final Boolean resolveFlag(String str, String str2, Boolean bool) {
        return null;
    }

    @Override
    public final boolean isLocked(String str) {
        return false;
    }

    @Override
    public final Boolean getNamedFlag(int i, String str) {
        return null;
    }

    @Override
    public final List filterList(ArrayList arrayList, boolean z) {
        return null;
    }

    @Override
    public final List getSnapshot() {
        return null;
    }

    @Override
    public final boolean isValidKey(String str) {
        return false;
    }

}
