/*
 * Bridges the layout and write phases of an Android print job: when layout finishes, it makes sure
 * the directory and file exist, opens a descriptor on that file and asks the adapter to write into
 * it. A PrintWriteCallback reads this object's fields afterwards, so directory, fileName and task
 * must stay set for the whole job.
 */
package app.browser.util;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PrintDocumentAdapter;
import android.util.Log;

import java.io.File;

import app.decode.DispatchTask;
import model.ModelBase;

public final class PrintLayoutCallback extends android.print.PrintDocumentAdapter.LayoutResultCallback
{
	public final PrintDocumentAdapter adapter;
	public final File directory;
	public final String fileName;
	public final DispatchTask task;


	public PrintLayoutCallback(PrintDocumentAdapter adapter, File directory, String fileName, DispatchTask task) {
		this.adapter = adapter;
		this.directory = directory;
		this.fileName = fileName;
		this.task = task;
	}

	@Override
	public final void onLayoutFinished(android.print.PrintDocumentInfo info, boolean z)
	{
		// Every page is requested; the write callback treats a non-empty returned range array as
		// success.
		android.print.PageRange[] pageRanges = { android.print.PageRange.ALL_PAGES };
		if (!this.directory.exists()) {
			this.directory.mkdirs();
		}
		ParcelFileDescriptor open = null;
		File file = new File(this.directory, this.fileName);
		try
		{
			file.createNewFile();
			open = ParcelFileDescriptor.open(file, 805306368);
		}
		catch (Exception e)
		{
			Log.e(ModelBase.class.getSimpleName(), "Failed to open ParcelFileDescriptor", e);
			// The write callback's failure path runs directly here, so a file that cannot be
			// opened gets the same cleanup and message as a failed write.
			new PrintWriteCallback(this).onWriteFailed(String.valueOf(e));
			return;
		}
		this.adapter.onWrite(pageRanges, open, new CancellationSignal(), new PrintWriteCallback(this));
	}
}
