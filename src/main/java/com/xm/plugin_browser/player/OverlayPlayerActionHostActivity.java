/*
 * Activity that carries out one overlay-player action, download or more, for the session that is
 * currently playing. start packs the session id and action into the intent. onCreate reads the
 * player manager's current source and player, and finishes at once unless both exist and the
 * session id still matches. It then starts a download task for an http address, shows a tip for
 * any other address, or opens the more dialog with a dismiss callback attached.
 */
package com.xm.plugin_browser.player;

import app.permission.request.RequestHelper;

import app.mvp.base.FragmentPresenter;

import app.recycler.listener.ItemClickListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.exoplayer.ExoPlayer;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.mingzhisoft.browser.R;

import app.browser.history.MultiActionTask;

import app.browser.main2.ActionDelegate;

import app.browser.dialog.DialogContentBinder;

import app.player.overlay.OverlayDismissCallback;
import app.player.overlay.PlaybackSpeedDialog;
import app.player.overlay.VideoPlayerManager;

public class OverlayPlayerActionHostActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;
    public String action;
    public VideoPlayerManager playerController;
    public RequestHelper session;
    public ExoPlayer player;
    public boolean handled = false;



    public static void start(Context context, String sessionId, String action) {
        Intent intent = new Intent(context, OverlayPlayerActionHostActivity.class);
        intent.putExtra("session_id", sessionId);
        intent.putExtra("action", action);

        // Starting an activity from a non-Activity context such as a service requires a new task;
        // otherwise Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    public final void showOptionsDialog(int defaultIndex, String[] options, ItemClickListener listener) {
        int i = R.anim.n;
        // The dialog content receives the preselected row, the listener and the option labels. The
        // lifecycle callback is attached after the animations are set and before show.
        CustomDialog dialog = CustomDialog.build(new PlaybackSpeedDialog(this, defaultIndex, listener, options));
        dialog.setMaskColor(getResources().getColor(R.color.b6));
        dialog.refreshUI();
        dialog.setEnterAnimResId(i);
        dialog.setExitAnimResId(R.anim.o);
        dialog.setDialogLifecycleCallback((com.kongzue.dialogx.interfaces.DialogLifecycleCallback) new ActionDelegate(25, this));
        dialog.show(this);
    }


    public final int findSpeedIndex() {
        String[] speeds = getResources().getStringArray(R.array.n);
        // Without a player the current speed is taken as 1.25. Entries match within 0.01, so 1.004
        // matches an entry of "1.0"; when none matches, index 2 is returned.
        float current = player != null ? player.getPlaybackParameters().speed : 1.25f;
        for (int i = 0; i < speeds.length; i++) {
            float s = Float.parseFloat(speeds[i]);
            if (Math.abs(s - current) < 0.01f) return i;
        }
        return 2;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taps outside the window do not finish the activity.
        setFinishOnTouchOutside(false);
        action = getIntent().getStringExtra("action");
        String sessionId = getIntent().getStringExtra("session_id");

        playerController = VideoPlayerManager.getInstance(this);
        session = playerController.getCurrentSource();
        player = playerController.getPlayer();

        // Bails out when the request is stale: no action, no current source or player, or the
        // current session is not the one that asked for the action.
        if (TextUtils.isEmpty(action) || session == null || player == null
                || !playerController.isSameSession(sessionId)) {
            finish();
            return;
        }

        if ("download".equals(action)) {
            // The second element of the source holds the address; the http prefix test also
            // accepts https addresses.
            String url = (String) session.second;
            if (!url.startsWith("http")) {
                PopTip tip = PopTip.show("当前地址不支持");
                tip.setDialogLifecycleCallback(new app.browser3.DialogRunnableCallback<>(null, new OverlayDismissCallback(this, 0)));
                tip.refreshUI();
                // Returns without finishing, leaving further handling to the tip's dismiss
                // callback.
                return;
            }
            FragmentPresenter.toObservable(new MultiActionTask(8, this, url));
        } else if ("more".equals(action)) {
            int i = R.anim.n;
            CustomDialog dialog = CustomDialog.build(new DialogContentBinder(this));
            dialog.setMaskColor(getResources().getColor(R.color.b6));
            dialog.refreshUI();
            dialog.setEnterAnimResId(i);
            dialog.setExitAnimResId(R.anim.o);
            dialog.setDialogLifecycleCallback(new app.browser3.DialogRunnableCallback<>(null, new OverlayDismissCallback(this, 1)));
            dialog.show(this);
        } else {
            finish();
        }
    }
}
