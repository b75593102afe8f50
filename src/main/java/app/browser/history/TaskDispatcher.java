/*
 * Gathers several unrelated roles in one class, where mode picks the role and two untyped slots,
 * target and data, hold its state. Mode 1 values are immutable polynomials over a GaloisField,
 * stored highest degree first with leading zeros stripped, and add, subtract, multiply, scale and
 * evaluate build new instances from them. Mode 4 values are a grouped linked map: a HashMap from
 * key to entry plus a circular list through a sentinel head, where putValue links new keys at the
 * tail, removeLast moves an entry to just after the head, and pollOldest drains from the tail. The
 * remaining methods serve dialog, script and database callbacks by casting target and data to
 * whatever the creator stored, so calling a method meant for another mode fails with
 * ClassCastException.
 */
package app.browser.history;

import app.browser.main3.ActionHandler;
import app.browser.main3.ResultSink;

import android.graphics.drawable.BitmapDrawable;

import androidx.room.util.DBUtil;


import cache.model.CacheEntity;
import cache.model.CacheMode;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.kongzue.dialogx.dialogs.PopTip;
import com.mingzhisoft.browser.R;
import com.xm.browser.util.JsonUtils;
import com.xm.browser.util.ListCallback;
import com.xm.plugin_browser.base.base.BaseMainActivity;
import com.xm.plugin_browser.database.XMBrowserDatabase_Impl;
import com.xm.plugin_browser.ui.activity.main_ad_block_subscription.MainAdBlockSubscriptionActivity;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.activity.main_script_list.MainScriptListActivity;


import model.EmptyItem;
import model.GroupItem;

import app.task.TaskBuilder;

import headers.HeaderMap;

import app.model2.BrowserItem;
import app.model2.BrowserItemGroup;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import app.function.ValueConsumer;

import adblock.database.MultiEntityInsertAdapter;

import modulus.GaloisField;

import app.browser3.ToastTipListener;

import http.HttpResponse;

import app.dialog2.WebPageFragment;

import pool.LinkedEntry;
import pool.LinkedKey;

import app.mvp.base.ActivityPresenter;
import app.mvp.base.FragmentPresenter;

import app.database.statements.BrowserDatabaseQuery;

import request.HttpRequest;

import resource.BitmapResource;

import userscript.bridge.ScriptBridge;

import app.script.list.ScriptListFragment;
import app.script.list.ScriptListHost;

import app.adblock.subscription.SubscriptionCallbacks;
import app.adblock.subscription.SubscriptionFragment;
import app.adblock.subscription.SubscriptionListObserver;
import app.adblock.subscription.SubscriptionStateObserver;

import app.browser.task.BrowserTaskWorker;

import app.util2.AppUtils;

import window.info.WindowInfoEntity;

/**
 * The mode decides how target and data are read: 1 is a polynomial (field, coefficients), 2 a
 * labelled message, 4 a grouped linked map (head, HashMap), 0 a database and its inserter. Mode 8
 * and other values back the menu and callbacks. Each method casts target and data, so only the
 * methods matching the mode may be called.
 */
public final class TaskDispatcher implements ActionHandler, ListCallback, OnMenuItemClickListener<BottomMenu>, ResultSink, ValueConsumer {
    /**
     * Selects the branch in onClick and toString; the other methods do not read it and rely on the
     * caller choosing them to match.
     */
    public final int mode;
    /**
     * Meaning depends on mode: a GaloisField, the sentinel head entry, a label string, a database,
     * a window entity or a menu item.
     */
    public final Object target;
    /**
     * Meaning depends on mode: the coefficient array, the key-to-entry HashMap, a message text, an
     * insert adapter or the host screen.
     */
    public final Object data;

    @Override
    public final void deliver(Object obj) {
        // A negative index means nothing usable came back, so the user only gets the error toast
        // and no tip is shown.
        Integer num = (Integer) obj;
        MainMultiWebActivity mainMultiWebActivity = (MainMultiWebActivity) this.data;
        if (num.intValue() < 0) {
            AppUtils.showToast(mainMultiWebActivity.getResources().getString(R.string.i8));
            return;
        }
        WindowInfoEntity windowInfoEntity = (WindowInfoEntity) this.target;
        String url = windowInfoEntity.currentPageUrl;
        String title = windowInfoEntity.currentPageTitle;
        int intValue = num.intValue();
        Pattern pattern = MainMultiWebActivity.URL_PATTERN;
        PopTip popTip = PopTip.show(mainMultiWebActivity.getResources().getString(R.string.i6), mainMultiWebActivity.getResources().getString(R.string.i7));
        // The tip's button receives the page title, url and index so it can act on that window
        // later.
        popTip.setButton(new ToastTipListener(mainMultiWebActivity, title, url, intValue));
        popTip.showLong();
    }

    @Override
    public final void onResult(ArrayList arrayList) {
        // The list is serialized so it can be pasted into the script text as a JavaScript literal.
        String json = JsonUtils.toJson(arrayList);
        ((ScriptBridge) this.data).evaluateScript("javascript: (function() { window.wrappedJSObject.receiveMsg(" + ((String) this.target) + "," + json + ");})()");
    }

    @Override
    public final boolean onClick(BottomMenu obj, CharSequence text, int i) {
        // Mode 8 serves the ad-block subscription menu (items 0 to 3); any other mode serves the
        // script group menu (items 0 to 4). Every branch returns false.
        switch (this.mode) {
            case 8: {
                BottomDialog dialog = (BottomMenu) obj;
                EmptyItem emptyItem = (EmptyItem) this.target;
                ActivityPresenter activityPresenter = (SubscriptionFragment) this.data;
                // The menu is dismissed before the action runs, so even an unknown index closes
                // it.
                dialog.dismiss();
                if (i == 0) {
                    MainAdBlockSubscriptionActivity mainAdBlockSubscriptionActivity = (MainAdBlockSubscriptionActivity) ((SubscriptionCallbacks) activityPresenter.view);
                    FragmentPresenter fragmentPresenter = mainAdBlockSubscriptionActivity.fragmentFive;
                    // The chosen subscription's url, file name and sort order are copied into the
                    // presenter before subscribing, so the presenter reads them when the request
                    // runs.
                    fragmentPresenter.fragment = emptyItem.sourceUrl;
                    fragmentPresenter.subscription = emptyItem.fileName;
                    fragmentPresenter.disposable = emptyItem.sortOrder;
                    // Tying the observer to the activity's composite disposable lets the activity
                    // cancel the work when it is torn down.
                    fragmentPresenter.subscribeTo(new SubscriptionListObserver(mainAdBlockSubscriptionActivity, 1), mainAdBlockSubscriptionActivity.compositeDisposable);
                    return false;
                } else if (i == 1) {
                    MainAdBlockSubscriptionActivity mainAdBlockSubscriptionActivity = (MainAdBlockSubscriptionActivity) ((SubscriptionCallbacks) activityPresenter.view);
                    FragmentPresenter fragmentPresenter = mainAdBlockSubscriptionActivity.fragmentFour;
                    // Only the sort order is needed to identify the subscription for this second
                    // presenter.
                    fragmentPresenter.fragment = emptyItem.sortOrder;
                    fragmentPresenter.subscribeTo(new SubscriptionStateObserver(mainAdBlockSubscriptionActivity, 1), mainAdBlockSubscriptionActivity.compositeDisposable);
                    return false;
                } else if (i == 2) {
                    AppUtils.copyToClipboard(activityPresenter.activity, emptyItem.sourceUrl, emptyItem.sourceUrl);
                    AppUtils.showToast(activityPresenter.activity.getResources().getString(R.string.ml));
                    return false;
                } else if (i != 3) {
                    return false;
                } else {
                    AppUtils.shareText(activityPresenter.activity, emptyItem.fileName, emptyItem.sourceUrl);
                    return false;
                }
            }
            default: {
                BottomDialog dialog = (BottomMenu) obj;
                GroupItem groupItem = (GroupItem) this.target;
                ActivityPresenter activityPresenter = (ScriptListFragment) this.data;
                // Dismissed first for the same reason as the mode 8 branch.
                dialog.dismiss();
                if (i == 0) {
                    MainScriptListActivity mainScriptListActivity = (MainScriptListActivity) ((ScriptListHost) activityPresenter.view);
                    AppUtils.showToast(mainScriptListActivity.getString(R.string.qj));
                    // The returned observable is not kept, so this work cannot be cancelled from
                    // here, unlike item 4 below.
                    FragmentPresenter.toObservable(new BrowserTaskWorker(mainScriptListActivity));
                    return false;
                } else if (i == 1) {
                    AppUtils.copyToClipboard(activityPresenter.activity, groupItem.name, groupItem.name);
                    AppUtils.showToast(activityPresenter.activity.getResources().getString(R.string.ml));
                    return false;
                } else if (i == 2) {
                    MainScriptListActivity mainScriptListActivity = (MainScriptListActivity) ((ScriptListHost) activityPresenter.view);
                    AppUtils.showToast(mainScriptListActivity.getString(R.string.qj));
                    FragmentPresenter.toObservable(new com.bumptech.glide.manager.oOooOoOooO_2(mainScriptListActivity, groupItem));
                    return false;
                } else if (i == 3) {
                    AppUtils.shareText(activityPresenter.activity, groupItem.name, groupItem.name);
                    return false;
                } else if (i != 4) {
                    return false;
                } else {
                    BaseMainActivity baseMainActivity = (MainScriptListActivity) ((ScriptListHost) activityPresenter.view);
                    // Item 4 registers its disposable with the activity so the work ends with the
                    // screen.
                    baseMainActivity.addDisposable(FragmentPresenter.toObservable(new TaggedHolder(baseMainActivity, groupItem, 10, false)));
                    return false;
                }
            }
        }
    }

    /**
     * No-op here; accept calls finish2 on the ResultSink stored in data, not on this object.
     */
    @Override
    public final void finish2() {
    }

    public final int getDegree() {
        // Degree is array length minus one because the constructor strips leading zeros, so
        // data[0] is the highest nonzero coefficient, or the single 0.
        return ((int[]) this.data).length - 1;
    }

    public final int getCoefficient(int i) {
        int[] coefficients = (int[]) this.data;
        // Indexes from the end because data is highest degree first; for {4, 0, 7} (4x^2 + 7),
        // getCoefficient(2) is data[0] = 4 and getCoefficient(0) is 7.
        return coefficients[coefficients.length - 1 - i];
    }

    @Override
    public final void start2() {
    }

    @Override
    public final String toString() {
        switch (this.mode) {
            case 1:
                // Capacity is only a guess of eight characters per term.
                StringBuilder sb = new StringBuilder(getDegree() * 8);
                // Walks from the highest degree down and skips zero terms; {4, 0, 7} prints "4x^2
                // + 7", and a zero polynomial prints an empty string.
                for (int degree = getDegree(); degree >= 0; degree--) {
                    int coefficient = getCoefficient(degree);
                    if (coefficient != 0) {
                        // The sign becomes the separator, so a negative leading term starts with "
                        // - " and later positive terms get " + "; {1, -3} prints "x - 3".
                        if (coefficient < 0) {
                            sb.append(" - ");
                            coefficient = -coefficient;
                        } else if (sb.length() > 0) {
                            sb.append(" + ");
                        }
                        // A coefficient of 1 is written only for the constant term, giving "x"
                        // rather than "1x".
                        if (degree == 0 || coefficient != 1) {
                            sb.append(coefficient);
                        }
                        if (degree != 0) {
                            if (degree == 1) {
                                sb.append('x');
                            } else {
                                sb.append("x^");
                                sb.append(degree);
                            }
                        }
                    }
                }
                return sb.toString();
            case 2:
                // Mode 2 renders a labelled message as "<label>: text".
                return "<" + ((String) this.target) + ">: " + ((String) this.data);
            case 4:
                StringBuilder sb2 = new StringBuilder("GroupedLinkedMap( ");
                LinkedEntry head = (LinkedEntry) this.target;
                LinkedEntry current = head.next;
                boolean hasEntries = false;
                // The list is circular through the head, so reaching the head again ends the walk;
                // each entry prints as {key:count}.
                while (!current.equals(head)) {
                    sb2.append('{');
                    sb2.append(current.key);
                    sb2.append(':');
                    ArrayList arrayList = current.values;
                    sb2.append(arrayList != null ? arrayList.size() : 0);
                    sb2.append("}, ");
                    current = current.next;
                    hasEntries = true;
                }
                // Drops the trailing ", " after the last entry, so two entries print as
                // "GroupedLinkedMap( {a:2}, {b:0} )".
                if (hasEntries) {
                    sb2.delete(sb2.length() - 2, sb2.length());
                }
                return sb2.append(" )").toString();
            default:
                return super.toString();
        }
    }

    // Removes the item whose url is the target and drops a group that is left empty.
    @Override
    public final void stop() {
        // The size is read once, so the loop must not remove groups while running; the empty group
        // is removed after the walk.
        ArrayList urlGroups = ((WebPageFragment) this.data).urlGroups;
        int size = urlGroups.size();
        BrowserItemGroup emptyGroup = null;
        BrowserItem foundItem = null;
        int i = 0;
        while (i < size) {
            Object group = urlGroups.get(i);
            i++;
            BrowserItemGroup itemGroup = (BrowserItemGroup) group;
            ArrayList items = itemGroup.items;
            int itemCount = items.size();
            int j = 0;
            while (j < itemCount) {
                Object next = items.get(j);
                j++;
                // Group lists may hold other kinds of rows; only BrowserItem rows carry a url to
                // compare.
                if (!(next instanceof BrowserItem)) {
                    continue;
                }
                BrowserItem browserItem = (BrowserItem) next;
                if (browserItem.url.equals((String) this.target)) {
                    foundItem = browserItem;
                    break;
                }
            }
            // Removal happens outside the inner loop because removing while indexing by the cached
            // itemCount would shift the remaining elements.
            if (foundItem != null) {
                items.remove(foundItem);
                if (items.size() == 0) {
                    emptyGroup = itemGroup;
                }
            }
        }
        // Only the group recorded last is removed here.
        if (emptyGroup != null) {
            urlGroups.remove(emptyGroup);
        }
    }

    public final TaskDispatcher add(TaskDispatcher other) {
        GaloisField field = (GaloisField) this.target;
        // Coefficients from different fields cannot be combined, so a mismatch throws.
        if (field.equals((GaloisField) other.target)) {
            // A zero operand returns the other instance itself instead of a copy; isZero can check
            // only data[0] because of the trimming in the constructor.
            if (isZero()) {
                return other;
            }
            if (other.isZero()) {
                return this;
            }
            int[] larger = (int[]) this.data;
            int[] smaller = (int[]) other.data;
            if (larger.length <= smaller.length) {
                int[] swap = larger;
                larger = smaller;
                smaller = swap;
            }
            // Arrays are aligned at their constant ends; for {1, 2, 3} + {5, 6}, lengthDiff is 1,
            // sum[0] copies 1, and sum[1] and sum[2] are the field sums 2+5 and 3+6.
            int[] sum = new int[larger.length];
            int lengthDiff = larger.length - smaller.length;
            System.arraycopy(larger, 0, sum, 0, lengthDiff);
            for (int i = lengthDiff; i < larger.length; i++) {
                sum[i] = field.add(smaller[i - lengthDiff], larger[i]);
            }
            // Passing through the constructor strips any leading zeros that cancelling terms leave
            // behind.
            return new TaskDispatcher(field, sum);
        }
        throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
    }

    public final TaskDispatcher subtract(TaskDispatcher other) {
        if (((GaloisField) this.target).equals((GaloisField) other.target)) {
            if (other.isZero()) {
                return this;
            }
            GaloisField field = (GaloisField) other.target;
            int[] coefficients = (int[]) other.data;
            int length = coefficients.length;
            int[] negated = new int[length];
            for (int i = 0; i < length; i++) {
                // additive inverse modulo 929
                negated[i] = (929 - coefficients[i]) % 929;
            }
            // Subtraction is addition of the negated coefficients, so it shares add's alignment
            // and trimming.
            return add(new TaskDispatcher(field, negated));
        }
        throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
    }

    public final boolean isZero() {
        // Correct only because the constructor never leaves a leading zero unless the whole value
        // is the single {0}.
        return ((int[]) this.data)[0] == 0;
    }

    public final TaskDispatcher multiply(TaskDispatcher other) {
        GaloisField field = (GaloisField) this.target;
        if (field.equals((GaloisField) other.target)) {
            if (isZero() || other.isZero()) {
                // Returns the field's shared zero polynomial rather than building a new one.
                return field.zero;
            }
            int[] coefficients = (int[]) this.data;
            int length = coefficients.length;
            int[] otherCoefficients = (int[]) other.data;
            int otherLength = otherCoefficients.length;
            // Product length is len + otherLen − 1; for degrees 2 and 1 the result has 4
            // coefficients, degree 3.
            int[] product = new int[(length + otherLength) - 1];
            for (int i = 0; i < length; i++) {
                int coefficient = coefficients[i];
                for (int j = 0; j < otherLength; j++) {
                    int k = i + j;
                    // Both arrays are highest degree first, so index i + j in the product collects
                    // every term pair whose positions sum to k, accumulated with field add and
                    // multiply.
                    product[k] = field.add(product[k], field.multiply(coefficient, otherCoefficients[j]));
                }
            }
            return new TaskDispatcher(field, product);
        }
        throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
    }

    public final TaskDispatcher scale(int i) {
        int[] coefficients = (int[]) this.data;
        GaloisField field = (GaloisField) this.target;
        if (i == 0) {
            // Scaling by 0 gives the shared zero, and by 1 returns this same instance, with no
            // copy.
            return field.zero;
        }
        if (i == 1) {
            return this;
        }
        int length = coefficients.length;
        int[] scaled = new int[length];
        for (int j = 0; j < length; j++) {
            scaled[j] = field.multiply(coefficients[j], i);
        }
        return new TaskDispatcher(field, scaled);
    }

    /**
     * Evaluates at i with shortcuts: i = 0 returns the constant term, and i = 1 is just the field
     * sum of all coefficients.
     */
    public final int evaluate(int i) {
        GaloisField field = (GaloisField) this.target;
        int[] coefficients = (int[]) this.data;
        if (i == 0) {
            return getCoefficient(0);
        }
        if (i == 1) {
            int sum = 0;
            for (int coefficient : coefficients) {
                sum = field.add(sum, coefficient);
            }
            return sum;
        }
        // Horner's scheme from the highest coefficient down: for {2, 3} at i = 5, result starts at
        // 2 and becomes field add(field multiply(5, 2), 3).
        int result = coefficients[0];
        int length = coefficients.length;
        for (int j = 1; j < length; j++) {
            result = field.add(field.multiply(i, result), coefficients[j]);
        }
        return result;
    }

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        // finish2 is forwarded only when a task builder was stored; the throwable is cast but not
        // examined.
        if (((TaskBuilder) this.target) != null) {
            ((ResultSink) this.data).finish2();
        }
    }

    public final int findIdByName(String str) {
        // The call blocks the calling thread until the query returns; a null result would throw
        // NullPointerException on unboxing.
        return ((Integer) DBUtil.performBlocking((XMBrowserDatabase_Impl) this.target, true, false, new BrowserDatabaseQuery(str, 17))).intValue();
    }

    public final void putValue(LinkedKey linkedKey, Object obj) {
        HashMap hashMap = (HashMap) this.data;
        // An equal key already in the map means the entry exists, and the caller's key is released
        // instead of stored.
        LinkedEntry entry = (LinkedEntry) hashMap.get(linkedKey);
        if (entry == null) {
            entry = new LinkedEntry(linkedKey);
            entry.prev = entry;
            // Link the new entry in as the tail, just before the head
            LinkedEntry head = (LinkedEntry) this.target;
            // Links the entry between the old tail and the head, making it the new tail, which is
            // where pollOldest starts.
            entry.prev = head.prev;
            entry.next = head;
            head.prev = entry;
            entry.prev.next = entry;
            hashMap.put(linkedKey, entry);
        } else {
            // The map keeps its original key object, so the duplicate passed in is handed back for
            // reuse.
            linkedKey.release();
        }
        if (entry.values == null) {
            entry.values = new ArrayList<>();
        }
        // Values for one key stack up in a list; pollOldest and removeLast take from its end.
        entry.values.add(obj);
    }

    /**
     * Starts at the tail and returns the last value of the first entry that still has one, or null
     * once the walk gets back to the head.
     */
    public final Object pollOldest() {
        int size;
        Object remove;
        LinkedEntry head = (LinkedEntry) this.target;
        LinkedEntry last = head.prev;
        while (true) {
            boolean reachedHead = last.equals(head);
            Object key = last.key;
            if (reachedHead) {
                return null;
            }
            ArrayList arrayList = last.values;
            if (arrayList != null) {
                size = arrayList.size();
            } else {
                size = 0;
            }
            // An entry with no values is not returned; it falls through to be unlinked, dropped
            // from the map and have its key released.
            if (size > 0) {
                remove = last.values.remove(size - 1);
            } else {
                remove = null;
            }
            if (remove != null) {
                return remove;
            }
            // last.prev is still set after unlinking, so the walk can step back to the previous
            // entry.
            LinkedEntry previous = last.prev;
            previous.next = last.next;
            last.next.prev = previous;
            ((HashMap) this.data).remove(key);
            ((LinkedKey) key).release();
            last = last.prev;
        }
    }

    /**
     * Looks up or creates the entry for the key, moves it to just after the head so pollOldest
     * reaches it last, and returns its newest value or null.
     */
    public final Object removeLast(LinkedKey linkedKey) {
        int size;
        HashMap hashMap = (HashMap) this.data;
        LinkedEntry entry = (LinkedEntry) hashMap.get(linkedKey);
        // A new entry goes into the map but gets no values here, so a later pollOldest finds it
        // empty and discards it.
        if (entry == null) {
            entry = new LinkedEntry(linkedKey);
            hashMap.put(linkedKey, entry);
        } else {
            linkedKey.release();
        }
        // Unlink the entry and move it right after the head
        LinkedEntry previous = entry.prev;
        // Unlinks the entry from its current place before relinking it after the head; the four
        // assignments that follow must keep this order.
        previous.next = entry.next;
        entry.next.prev = previous;
        LinkedEntry head = (LinkedEntry) this.target;
        entry.prev = head;
        entry.next = head.next;
        entry.next.prev = entry;
        entry.prev.next = entry;
        // Returns the newest value of the key, the same end that putValue appends to.
        ArrayList arrayList = entry.values;
        if (arrayList != null) {
            size = arrayList.size();
        } else {
            size = 0;
        }
        if (size > 0) {
            return entry.values.remove(size - 1);
        }
        return null;
    }

    /**
     * General form used for modes whose target and data need no setup.
     */
    public TaskDispatcher(int mode, Object target, Object data) {
        this.mode = mode;
        this.target = target;
        this.data = data;
    }

    // Takes data before target; the flag only tells this constructor apart.
    public TaskDispatcher(Object data, Object target, int mode, boolean flag) {
        this.mode = mode;
        this.data = data;
        this.target = target;
    }

    /**
     * Mode 0 keeps the database in target and the main_page_site insert adapter (kind 15) in data.
     */
    public TaskDispatcher(XMBrowserDatabase_Impl databaseImpl) {
        this.mode = 0;
        this.target = databaseImpl;
        this.data = new MultiEntityInsertAdapter(15);
    }

    /**
     * Mode 1: an empty array throws, and a nonempty array without a leading zero is stored as
     * given, not copied.
     */
    public TaskDispatcher(GaloisField galoisField, int[] coefficients) {
        this.mode = 1;
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.target = galoisField;
        int length = coefficients.length;
        if (length <= 1 || coefficients[0] != 0) {
            this.data = coefficients;
            return;
        }
        // Strip leading zero coefficients
        int i = 1;
        while (i < length && coefficients[i] == 0) {
            i++;
        }
        if (i == length) {
            this.data = new int[]{0};
            return;
        }
        int[] trimmed = new int[(length - i)];
        this.data = trimmed;
        System.arraycopy(coefficients, i, trimmed, 0, trimmed.length);
    }

    /**
     * Mode 4: an empty grouped linked map, with a sentinel head that holds no key and an empty
     * key-to-entry map.
     */
    public TaskDispatcher() {
        this.mode = 4;
        this.target = new LinkedEntry(null);
        this.data = new HashMap<>();
    }
}
