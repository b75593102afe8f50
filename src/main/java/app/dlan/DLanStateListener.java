package app.dlan;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import app.playback.DLanDialog;
import app.result.ResultHandler;
import com.xm.plugin_browser.ui.adapter.DialogAdapterPlayVideoDLanItem;
import dlna.DlanDevice;
import permissions.PermissionCallback;

/**
 * One holder type for three roles, picked by constructor: the DLNA device hub (TaskHub.hub), the
 * device-list listener of a cast dialog, and a pending runtime-permission request.
 */
public final class DLanStateListener {
    public final int kind;

    // Hub (kind 5): the devices found, the main-thread handler, the dialog listener, the chosen device.
    public ArrayList items;
    public Handler handler;
    public DLanStateListener listener;
    public DlanDevice remoteDevice;

    // Cast dialog listener: the dialog, its device adapter and its loading and empty views.
    public DLanDialog dialog;
    public DialogAdapterPlayVideoDLanItem adapter;
    public RelativeLayout loadingView;
    public RelativeLayout emptyView;

    // Pending permission request: who is told, the activity, the permissions and the callback.
    public ResultHandler target;
    public Activity activity;
    public List permissions;
    public PermissionCallback callback;

    public DLanStateListener(int kind) {
        this.kind = kind;
    }

    public DLanStateListener(DLanDialog dialog, DialogAdapterPlayVideoDLanItem adapter, RelativeLayout loadingView, RelativeLayout emptyView) {
        this.kind = 1;
        this.dialog = dialog;
        this.adapter = adapter;
        this.loadingView = loadingView;
        this.emptyView = emptyView;
    }

    public DLanStateListener(ResultHandler target, Activity activity, List permissions, PermissionCallback callback) {
        this.kind = 2;
        this.target = target;
        this.activity = activity;
        this.permissions = permissions;
        this.callback = callback;
    }

    /**
     * Shows the devices found so far in the dialog's list (main thread): the loading view goes
     * away, and the empty view shows when there is no device.
     */
    public void dispatchItems(ArrayList devices) {
        adapter.submitList(new ArrayList<DlanDevice>(devices));
        loadingView.setVisibility(View.INVISIBLE);
        boolean empty = devices.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
        dialog.recyclerView.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
    }
}
