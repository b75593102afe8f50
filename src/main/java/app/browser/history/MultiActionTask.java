/*
 * Bundles several unrelated callbacks into one class that chooses its behaviour by the `kind`
 * value and works on two untyped slots, `target` and `payload`, whose types depend on the
 * constructor used. Kind 5 and the default branch of the chooser callbacks answer a pending
 * `ValueCallback<Uri[]>` on a web fragment. Kind 8 probes a media URL and starts a fetch. The
 * default `stop`/`start2` pair fills a list from the download client and submits it to the
 * download list. Kind 4 keeps a `TableEntry` table indexed relative to a `minIndex`, and the
 * database helpers run Room work against `payload`.
 */
package app.browser.history;

import resolver.ResourceKeyResolver;

import options.DecodeOptions;

import resource.ByteArrayResource;

import decoder.HeaderDecodedListener;

import table.ArgumentCheckException;
import table.TableEntry;

import BookMarkModels.MediaSource2;

import app.permission.request.RequestHelper;

import app.browser.main.BrowserTask;

import adblock.database.DatabaseWriteTask;
import adblock.database.MultiEntityInsertAdapter;

import app.bookmark.model.WebsitePermissions;
import app.browser.host.BrowserFragment;
import app.browser.main3.ActionHandler;
import app.browser.main3.MultiTaskDispatcher;
import app.browser.main3.ResultSink;
import app.browser5.ListCallback;
import app.browser5.MediaSniffer;
import mediaprobe.MediaProbe;
import app.database.statements.BrowserDatabaseQuery;
import app.dialog2.WebPageFragment;
import app.download.DownloadUtils;
import app.model3.CaptionHolder;
import app.player.overlay.PlaybackTipRunnable;
import app.util2.AppUtils;
import browser.download.actions.DownloadListContract;
import browser.download.actions.DownloadListFragment;

import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.webkit.ValueCallback;
import android.widget.TextView;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.pelratia.common_lib.Widget.AutoScrollTextView;
import com.xm.browser.util.JsonUtils;
import com.xm.plugin_browser.database.XMBrowserDatabase;
import com.xm.plugin_browser.player.OverlayPlayerActionHostActivity;
import com.xm.plugin_browser.ui.activity.main_download_list.MainDownloadListActivity;
import com.xm.plugin_browser.ui.activity.main_website_edit.MainWebsiteEditActivity;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiActionTask implements ListCallback,
		ActionHandler,
		com.xm.browser.util.ListCallback,
		ResultSink {
	// Selects which behaviour this shared task runs.
	public final int kind;
	/**
	 * Each method casts this to the type it expects (a fragment, an activity, a TableEntry[] or a
	 * scrolling text view), so a kind paired with the wrong target throws ClassCastException.
	 */
	public Object target;
	/**
	 * Depending on the method, this holds a ValueCallback, a URL string, a list, a one-element
	 * String[], a range descriptor or a RoomDatabase.
	 */
	public Object payload;

	private final void reset() {

	}

	/**
	 * Decodes through a HeaderDecodedListener built from the two ints and options, and wraps the
	 * drawable only if the platform returned an AnimatedImageDrawable; any other drawable type
	 * ends in an IOException naming it.
	 */
	public static ByteArrayResource decodeAnimatedImage(ImageDecoder.Source source, int i, int i2, DecodeOptions options) throws IOException {
		HeaderDecodedListener listener = new HeaderDecodedListener(i, i2, options);
		Drawable decodeDrawable = ImageDecoder.decodeDrawable(source, listener);
		if (decodeDrawable instanceof AnimatedImageDrawable) {
			return new ByteArrayResource(1, (AnimatedImageDrawable) decodeDrawable);
		}
		throw new IOException("Received unexpected drawable type for animated image, failing: " + decodeDrawable);
	}

	@Override
	public void start2() {
		// Kind 8 does nothing here; other kinds treat payload as the list that stop's default
		// branch fills, and a null or empty list is not submitted to the adapter.
		switch (kind) {
			case 8:
				break;
			default:
				ArrayList items2 = (ArrayList) payload;
				if (items2 != null && !items2.isEmpty()) {
					((DownloadListFragment) (DownloadListContract) ((MainDownloadListActivity) target).mvpView).adapter.submitList(items2);
				}
				break;
		}
	}

	@Override
	public void finish2() {

	}

	@Override
	public void stop() {
		switch (kind) {
			case 8:
				// session.fifth (header JSON) is parsed for sniffing and is also passed unchanged as the
				// third fetch argument. The m3u8 flag comes from the sniffed entity's url, not
				// from url3.
				String url3 = (String) payload;
				OverlayPlayerActionHostActivity activity = (OverlayPlayerActionHostActivity) target;
				RequestHelper session = activity.session;
				// The header JSON becomes a map for probing; a null entity selects tip variant 1
				// and no fetch is started.
				MediaSource2 entity = MediaProbe.probe(url3, AppUtils.jsonToMap((String) session.fifth), null);
				if (entity != null) {
					DownloadUtils.fetchWithParams((String) activity.session.third,
							url3,
							(String) activity.session.fifth,
							entity.url.contains("m3u8"));
					// Both outcomes post the tip through runOnUiThread, with 0 after a started
					// fetch and 1 when probing returned null.
					activity.runOnUiThread(new PlaybackTipRunnable(this, 0));
				} else {
					activity.runOnUiThread(new PlaybackTipRunnable(this, 1));
				}
				return;
			default:
				// Appends every item the shared download client holds onto payload; the
				// MainDownloadListActivity constructor supplies an empty ArrayList so this list is
				// non-null.
				BrowserTask listAdapter1 = DownloadUtils.getClient();
				ArrayList tItemList = (ArrayList) payload;
				tItemList.addAll((ArrayList) listAdapter1.items);
				return;
		}
	}

	@Override
	public void deliver(Object results) {
		Boolean res = (Boolean) results;
		MainWebsiteEditActivity multiAdapter = (MainWebsiteEditActivity) target;
		// Calling equals on the constant means a null payload simply skips location resolution;
		// only the exact string "location" triggers it.
		if ("location".equals((String) payload)) {
			ResourceKeyResolver.resolveLocation(multiAdapter.getDomain());
		}
		// Whatever the payload was, an event carrying the edited domain in its camera field is
		// dispatched.
		MultiTaskDispatcher multiTaskDispatcher = MultiTaskDispatcher.getInstance();
		String domain = multiAdapter.getDomain();
		CaptionHolder caption = new CaptionHolder();
		caption.camera = domain;
		multiTaskDispatcher.handleEvent(caption);
	}

	@Override
	public void onResults(List results) {
		// The URIs go to the callback only if the fragment still holds that same callback
		// instance, and the fragment field is cleared before answering so it is not answered
		// twice.
		switch (kind) {
			case 5:
				WebPageFragment fragment = (WebPageFragment) target;
				ValueCallback<Uri[]> filePathCallback3 = fragment.fileChooserCallback;
				ValueCallback<Uri[]> notify5 = (ValueCallback<Uri[]>) payload;
				if (filePathCallback3 == notify5) {
					fragment.fileChooserCallback = null;
					// An empty list is reported as null, not an empty array; two URIs arrive as a
					// Uri[2], zero as null.
					if (results.size() > 0) {
						notify5.onReceiveValue((Uri[]) results.toArray(new Uri[0]));
						return;
					}

					notify5.onReceiveValue(null);
				}
				break;
			default:
				BrowserFragment fragment1 = (BrowserFragment) target;
				ValueCallback<Uri[]> filePathCallback = fragment1.uploadCallback;
				ValueCallback<Uri[]> notify = (ValueCallback<Uri[]>) payload;
				// Same identity check against uploadCallback for BrowserFragment targets; a
				// callback already replaced by a newer one is left untouched.
				if (filePathCallback == notify) {
					fragment1.uploadCallback = null;
					if (results.size() > 0) {
						notify.onReceiveValue((Uri[]) results.toArray(new Uri[0]));
						return;
					}

					notify.onReceiveValue(null);
				}
				break;
		}
	}

	@Override
	public void onFinish() {
		// Finishing without results cancels the pending chooser: the matching callback receives
		// null and the fragment field is cleared.
		switch (kind) {
			case 5:
				WebPageFragment fragment = (WebPageFragment) target;
				ValueCallback<Uri[]> filePathCallback = fragment.fileChooserCallback;
				ValueCallback<Uri[]> notify = (ValueCallback<Uri[]>) payload;
				if (filePathCallback == notify) {
					fragment.fileChooserCallback = null;
					notify.onReceiveValue(null);
				}
				break;
			default:
				BrowserFragment fragment1 = (BrowserFragment) target;
				ValueCallback<Uri[]> filePathCallback1 = fragment1.uploadCallback;
				ValueCallback<Uri[]> notify1 = (ValueCallback<Uri[]>) payload;
				if (filePathCallback1 == notify1) {
					fragment1.uploadCallback = null;
					notify1.onReceiveValue(null);
				}
				break;
		}
	}

	@Override
	public void onStart() {
		// Behaves like onFinish: the still-current callback is answered with null and detached.
		switch (kind) {
			case 5:
				WebPageFragment fragment = (WebPageFragment) target;
				ValueCallback<Uri[]> filePathCallback3 = fragment.fileChooserCallback;
				ValueCallback<Uri[]> notify5 = (ValueCallback<Uri[]>) payload;
				if (filePathCallback3 == notify5) {
					fragment.fileChooserCallback = null;
					notify5.onReceiveValue(null);
				}
				break;
			default:
				BrowserFragment fragment1 = (BrowserFragment) target;
				ValueCallback<Uri[]> filePathCallback = fragment1.uploadCallback;
				ValueCallback<Uri[]> notify = (ValueCallback<Uri[]>) payload;
				if (filePathCallback == notify) {
					fragment1.uploadCallback = null;
					notify.onReceiveValue(null);
				}
				break;
		}
	}

	public boolean hasTarget() {
		return target != null;
	}

	@Override
	public void onResult(ArrayList result) {
		String[] pathHolder = (String[]) payload;
		Handler handler = JsonUtils.mainHandler;
		if (result.isEmpty()) {
			pathHolder[0] = "";
		} else {
			StringBuilder mergedCookies = new StringBuilder();
			int size = result.size();
			int index = 0;
			while (index < size) {
				Map map = (Map) result.get(index);
				index++;
				for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
					String key0 = (String) entry.getKey();
					String value0 = (String) entry.getValue();
					// Pairs with a null or empty key or a null value are dropped; maps {a=1} and
					// {b=2, ""=3} give "a=1; b=2".
					if (key0 != null && !key0.isEmpty() && value0 != null) {
						// The separator is written only before a pair that follows another, so
						// skipped entries leave no stray "; ".
						if (mergedCookies.length() > 0) {
							mergedCookies.append("; ");
						}

						mergedCookies.append(key0);
						mergedCookies.append("=");
						mergedCookies.append(value0);
					}
				}
			}

			pathHolder[0] = mergedCookies.toString();
		}

		AutoScrollTextView textView2 = (AutoScrollTextView) target;
		TextView currentPath = textView2.getTextView();
		currentPath.setText(pathHolder[0]);
	}

	/**
	 * The index must map inside the table or the first access throws. An empty slot triggers an
	 * outward search of up to 4 slots, left before right; with minIndex 7 and index 10, slot 3 is
	 * empty, so it tries 2, 4, 1, 5, 0, 6, skips -1, then 7, and returns null if all are empty.
	 */
	public TableEntry findNearestEntry(int index) {
		TableEntry[] entries = (TableEntry[]) target;
		TableEntry entry = entries[toTableIndex(index)];
		if (entry != null) {
			return entry;
		} else {
			for (int i = 1; i < 5; i++) {
				// 检查左侧槽位
				int leftSlot = toTableIndex(index) - i;
				if (leftSlot >= 0) {
					if (entries[leftSlot] != null) {
						return entries[leftSlot];
					}
				}
				// 检查右侧槽位
				int rightSlot = toTableIndex(index) + i;
				if (rightSlot < entries.length) {
					if (entries[rightSlot] != null) {
						return entries[rightSlot];
					}
				}
			}
		}
		return null;
	}

	/**
	 * Subtracts the range's minIndex to get a zero-based slot; minIndex 100 makes id 105 slot 5.
	 */
	public int toTableIndex(int id) {
		return id - ((ArgumentCheckException) payload).minIndex;
	}

	@Override
	public String toString() {
		// Kind 4 prints one line per slot, with fields 3 wide: an empty slot shows only its number
		// and a bar, and a filled slot 2 holding 5 and 12 prints "  2:   5| 12".
		switch (this.kind) {
			case 4:
				Formatter f = new Formatter();
				String result;
				try {
					TableEntry[] table = (TableEntry[]) target;
					int current = 0;

					for (int length = table.length; current < length; ++current) {
						TableEntry entry = table[current];
						if (entry == null) {
							f.format("%3d:    |   %n", current);
						} else {
							f.format("%3d: %3d|%3d%n", current, entry.leftValue, entry.rightValue);
						}
					}

					result = f.toString();
				} catch (Throwable error) {
					try {
						f.close();
					} catch (Throwable closeError) {
						error.addSuppressed(closeError);
					}

					throw error;
				}

				f.close();
				return result;
			default:
				return super.toString();
		}
	}

	public void saveEntries(WebsitePermissions entity) {
		// Runs the write task on payload as a writable transaction (isReadOnly false,
		// inTransaction true), blocking the calling thread.
		DBUtil.performBlocking((RoomDatabase) payload, false, true, new DatabaseWriteTask(19, this, entity));
	}

	public int countByName(String name) {
		// Blocking read-only query outside a transaction; the result is cast to Integer.
		return (Integer) DBUtil.performBlocking((RoomDatabase) payload, true, false, new BrowserDatabaseQuery(name, 22));
	}

	/**
	 * Copies the range into payload and allocates one slot per index, inclusive at both ends;
	 * minIndex 3 and maxIndex 7 give 5 slots.
	 */
	public MultiActionTask(ArgumentCheckException options) {
		kind = 4;
		payload = new ArgumentCheckException(options);
		target = new TableEntry[options.maxIndex - options.minIndex + 1];
	}

	/**
	 * Kind 0 keeps the database in payload for saveEntries and countByName.
	 */
	public MultiActionTask(XMBrowserDatabase database) {
		kind = 0;
		payload = database;
		target = new MultiEntityInsertAdapter(17);
	}

	/**
	 * Kind 9 starts with an empty list for stop to fill and start2 to submit.
	 */
	public MultiActionTask(MainDownloadListActivity activity) {
		kind = 9;
		target = activity;
		payload = new ArrayList();
	}

	public MultiActionTask(Serializable serializable, Object target, int kind) {
		this.kind = kind;
		payload = serializable;
		this.target = target;
	}

	/**
	 * Leaves target and payload null, so hasTarget reports false and any casting method needs them
	 * assigned first.
	 */
	public MultiActionTask(int kind) {
		this.kind = kind;
	}

	public MultiActionTask(int kind, Object arg1, Object arg2) {
		this.kind = kind;
		this.target = arg1;
		this.payload = arg2;
	}

}
