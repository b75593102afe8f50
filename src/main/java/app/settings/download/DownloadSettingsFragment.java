/*
 * Presenter for the download settings layout. After the base onCreate runs, it looks up the rows
 * and text views in the host activity. It hides one row and attaches a DownloadItemClickListener
 * with action codes 0 to 3 to each of the other four rows. The text views are public so the
 * listeners can update them, and getLayoutId supplies the layout that must contain every ID looked
 * up here.
 */
package app.settings.download;

import app.mvp.base.ActivityPresenter;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mingzhisoft.browser.R;

public final class DownloadSettingsFragment extends ActivityPresenter {

    public RelativeLayout backLayout;
    public RelativeLayout pathLayout;
    public RelativeLayout taskNumLayout;
    public RelativeLayout threadNumLayout;
    public RelativeLayout hiddenLayout;
    public TextView pathText;
    public TextView taskNumText;
    public TextView threadNumText;
    public TextView extraText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Calling super first keeps the base setup ahead of the lookups below, which use activity.
        super.onCreate(savedInstanceState);
        backLayout = activity.findViewById(R.id.md);
        pathLayout = activity.findViewById(R.id.o1);
        taskNumLayout = activity.findViewById(R.id.o2);
        threadNumLayout = activity.findViewById(R.id.o3);
        hiddenLayout = activity.findViewById(R.id.o0);
        pathText = activity.findViewById(R.id.sh);
        taskNumText = activity.findViewById(R.id.uh);
        threadNumText = activity.findViewById(R.id.uj);
        extraText = activity.findViewById(R.id.tb);
        // This row is hidden from the start and gets no click listener.
        hiddenLayout.setVisibility(View.GONE);
        // The codes match the switch in DownloadItemClickListener: 0 closes, 1 shows the dialog, 2
        // opens the task-count menu and 3 the thread-count menu.
        backLayout.setOnClickListener(new DownloadItemClickListener(this, 0));
        pathLayout.setOnClickListener(new DownloadItemClickListener(this, 1));
        taskNumLayout.setOnClickListener(new DownloadItemClickListener(this, 2));
        threadNumLayout.setOnClickListener(new DownloadItemClickListener(this, 3));
    }

    @Override
    public final int getLayoutId() {
        // The layout must contain every ID looked up in onCreate; otherwise findViewById returns
        // null and the listener setup fails.
        return R.layout.bs;
    }
}
