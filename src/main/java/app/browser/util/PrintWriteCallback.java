/*
 * Handles the three outcomes of writing a print document for the web page fragment held in the
 * layout callback's task. Failure, cancellation and a write that returns no pages all delete the
 * path in task.data and show the same toast. A write that returns pages records a download for the
 * page URL with task.arg and task.data, then shows a long pop-up tip with a button.
 */
package app.browser.util;

import app.dialog2.WebPageFragment;
import app.dialog2.TipDismissListener;

import android.print.PageRange;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.kongzue.dialogx.dialogs.PopTip;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;

import java.io.File;

import app.util2.AppUtils;

import app.browser.main.BrowserTask;

import app.decode.DispatchTask;

public final class PrintWriteCallback extends android.print.PrintDocumentAdapter.WriteResultCallback
{
	public final PrintLayoutCallback layoutCallback;


	public PrintWriteCallback(PrintLayoutCallback layoutCallback) {
		this.layoutCallback = layoutCallback;
	}

	@Override
	public final void onWriteFailed(CharSequence error)
	{
		super.onWriteFailed(error);
		DispatchTask task = layoutCallback.task;

		String message = TextUtils.isEmpty(error) ? null : error.toString();
		// task.target must be a MainPageWebViewFragment and task.data a String path, or these
		// casts throw.
		MainPageWebViewFragment webViewFragment = (MainPageWebViewFragment) task.target;
		BrowserTask.deletePath((String) task.data);
		webViewFragment.getContext();
		AppUtils.showToast(webViewFragment.getContext().getString(R.string.ky));
	}

	@Override
	public final void onWriteCancelled()
	{
		super.onWriteCancelled();
		DispatchTask task = layoutCallback.task;

		MainPageWebViewFragment webViewFragment = (MainPageWebViewFragment) task.target;
		BrowserTask.deletePath((String) task.data);
		webViewFragment.getContext();
		AppUtils.showToast(webViewFragment.getContext().getString(R.string.ky));
	}

	@Override
	public final void onWriteFinished(PageRange[] pageRanges)
	{
		PrintLayoutCallback layoutCallback = this.layoutCallback;
		DispatchTask task = layoutCallback.task;

		super.onWriteFinished(pageRanges);
		// An empty range array means nothing was written, so the else branch handles it like a
		// failure.
		if (pageRanges.length > 0)
		{
			String absolutePath = (new File(layoutCallback.directory, layoutCallback.fileName)).getAbsolutePath();
			BrowserTask instance = BrowserTask.getInstance();
			MainPageWebViewFragment webViewFragment = (MainPageWebViewFragment) task.target;
			// The URL comes from the fragment's mvpView, which must be a WebPageFragment; task.arg
			// and task.data are passed on as Strings.
			instance.addDownloadRecord(
				((WebPageFragment) (webViewFragment.mvpView)).url,
				(String) task.arg, (String) task.data
			);
			FragmentActivity activity = webViewFragment.getActivity();
			String string = activity.getResources().getString(R.string.kz);
			String string2 = activity.getResources().getString(R.string.hr);
			PopTip tip = PopTip.show(string, string2);
			// The tip's button gets a TipDismissListener bound to this activity with the value 1.
			tip.setButton(new TipDismissListener(activity, 1));
			tip.showLong();
		}
		else
		{
			MainPageWebViewFragment webViewFragment = (MainPageWebViewFragment) task.target;
			BrowserTask.deletePath((String) task.data);
			webViewFragment.getContext();
			AppUtils.showToast(webViewFragment.getContext().getString(R.string.ky));
		}
	}
}
