/*
 * Declares what a settings and history backend offers: key-based flag reads and writes, list
 * queries, record checks and updates, counts for bookmark rows and nodes, and search suggestions.
 * The lists are raw List types, so callers cast their elements themselves. EmptyStore is the
 * implementation shown here; it answers with fixed defaults and does network work only in
 * fetchSuggestions.
 */
package app.browser.history2;

import java.util.ArrayList;
import java.util.List;

import app.bookmark.model.BookmarkNode;
import app.bookmark.model.BookmarkRow;

public interface SettingsStore {

    Integer getCount(BookmarkRow bookmarkRow);

    List getPending();

    boolean isExpired(String str);

    /**
     * EmptyStore answers -1 here for any node but 0 from getCount for any row.
     */
    Integer getStatusCode(BookmarkNode bookmarkNode);

    /**
     * Methods typed Boolean rather than boolean can return null, and EmptyStore does so for every
     * one of them; unboxing such a result into a boolean throws NullPointerException.
     */
    Boolean getBoolValue(int i);

    int indexOfKey(String str);

    Boolean findFlag(String str);

    int countItems(ArrayList arrayList);

    boolean isEnabled();

    boolean storeFlag(String str, boolean z);

    boolean setKeyFlag(String str, boolean z);

    boolean isIndexValid(int i);

    Boolean getSlotFlag(int i);

    boolean isStored(String str);

    boolean matchAll(String str, String str2, String str3, String str4);

    String getText(String str);

    List getAllKeys();

    List listByFlag(int i, boolean z);

    /**
     * In EmptyStore this returns a list of suggestion strings, which is empty rather than null
     * when the request fails.
     */
    List fetchSuggestions(String str);

    Boolean checkList(List list);

    Boolean getFlagObject(String str);

    boolean isListEmpty(List list);

    boolean isSlotSet(int i);

    boolean hasKey(String str);

    boolean matchRecord(int i, String str, String str2);

    boolean putFlag(String str, boolean z);

    boolean sameValue(String str, String str2);

    List getAllEntries();

    boolean isAllValid(ArrayList arrayList);

    List listByPrefix(String str);

    int compareValues(String str, String str2);

    /**
     * The only method with no result; EmptyStore ignores the call.
     */
    void putValue(String str, String str2);

    boolean updateFlag(String str, boolean z);

    List getSnapshot();

    boolean isValidKey(String str);

    boolean isBlank(String str);

    List getDefaults();

    List getHistory();

    boolean setOptional(String str, boolean z);

    Boolean readFlag(String str);

    Boolean getStoredFlag(String str);

    Boolean getNamedFlag(int i, String str);

    boolean hasEntry(String str);

    boolean isLocked(String str);

    List getCached();

    Boolean getOptionalFlag(int i);

    boolean setDualFlag(String str, boolean z, boolean z2);

    boolean isReserved(String str);

    List getRecent();

    boolean updateRecord(int i, String str, String str2);

    boolean setTriState(String str, boolean z, boolean z2);

    List filterList(ArrayList arrayList, boolean z);

    boolean removeKey(String str);

    Boolean getLatestFlag();

    Boolean mergeFlag(String str, Boolean bool);

    Boolean resolveFlag(String str, String str2, Boolean bool);

    boolean setFlag(String str, boolean z);

    boolean isPresent(String str);

    Boolean applyList(int i, List list);

    List listForKey(String str);

}
