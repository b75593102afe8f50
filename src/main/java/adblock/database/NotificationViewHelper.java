package adblock.database;

import app.permission.dispatch.PermissionDispatcher;

import app.bookmark.export.ArgumentCheckException;

import app.permission.DispatchRunnable;
import app.permission.PermissionResultRunnable;
import app.permission.PermissionCompletion;

import app.permission.request.PermissionResultNotifier;
import app.permission.request.PermissionRequester;

import app.permission.model.Permission;

import app.thread.MainThread;

import app.download.DownloadUtils;

import app.dialog.ui.OnTouchScrollListener;
import app.dialog.ui.DialogHost;
import app.dialog.ui.MimeUtils;
import app.dialog.ui.AppSettings;
import app.dialog.ui.NotificationLayoutListener;
import app.dialog.ui.NotificationShowTask;
import app.dialog.ui.NotificationClickListener;
import app.dialog.ui.NotificationOutlineProvider;

import app.dialog.config.DialogConfig;

import app.database.statements.BrowserDatabaseQuery;

import app.ui.task.ActionRunnable;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.a00000o00000o_2;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.bumptech.glide.a000Oo000Oo_2;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.util.views.DialogXBaseRelativeLayout;
import com.mingzhisoft.browser.R;
import com.xm.browser.feature.adblock.database.AdblockDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import app.cachehelper.CacheDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method casts these fields to the types one particular constructor stored, so calling a
 * method meant for another constructor's instance throws ClassCastException.
 */
public final class NotificationViewHelper {

    // The fields hold different objects depending on which constructor created the instance
    public Object host;
    public Object container;
    public Object title;
    public Object overlay;
    public Object actions;
    public Object notification;

    /**
     * The "text" value goes to overlay, "title" to title, "onclick" to actions and "ondone" to
     * notification.
     */
    public NotificationViewHelper(Context context, WebView webView, String json) {
        this.host = webView;
        this.container = context;
        JSONObject object = null;
        // Each key is optional; missing keys are skipped
        try {
            object = new JSONObject(json);
            overlay = object.getString("text");
        } catch (JSONException e) {
        }
        try {
            title = object.getString("title");
        } catch (JSONException e) {
        }
        try {
            object.getString("image");
        } catch (JSONException e) {
        }
        try {
            actions = object.getString("onclick");
        } catch (JSONException e) {
        }
        try {
            notification = object.getString("ondone");
        } catch (JSONException e) {
        }
    }

    /**
     * host must be a RoomDatabase because every query method casts it.
     */
    public NotificationViewHelper(AdblockDatabase database) {
        this.host = database;
        container = new AdblockEntityAdapter(0);
        new AdblockEntityAdapter(1);
        title = new AdblockEntityAdapter(2);
        overlay = new AdblockEntityAdapter(3);
        actions = new AdblockEntityAdapter(4);
        notification = new AdblockEntityCallback(0);
    }

    /**
     * Only partitionItems reads this layout: host is the Activity, container the permission list,
     * overlay the dispatcher and notification the notifier.
     */
    public NotificationViewHelper(Activity activity, ArrayList<Permission> permissions, ArgumentCheckException callback, PermissionDispatcher dispatcher, PermissionRequester requester, PermissionResultNotifier notifier) {
        this.host = activity;
        this.container = permissions;
        this.title = callback;
        this.overlay = dispatcher;
        this.actions = requester;
        this.notification = notifier;
    }

    /**
     * Returns without notifying if the activity is gone. Every permission lands in exactly one
     * list, in input order; an empty input produces two empty lists.
     */
    public void partitionItems() {
        final Activity activity = (Activity) host;
        final ArrayList<Permission> permissions = (ArrayList<Permission>) container;
        if (DownloadUtils.isActivityGone(activity)) {
            return;
        }
        // Both lists are sized to the input so neither one has to grow.
        java.util.ArrayList<Permission> granted = new java.util.ArrayList<Permission>(permissions.size());
        java.util.ArrayList<Permission> denied = new java.util.ArrayList<Permission>(permissions.size());
        for (Permission permission : permissions) {
            if (permission.isGranted(activity, false)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        final PermissionDispatcher dispatcher = (PermissionDispatcher) overlay;
        final PermissionResultNotifier notifier = (PermissionResultNotifier) notification;
        // This throws NullPointerException when overlay is null, before the notifier runs.
        dispatcher.getClass();
        notifier.onPermissionsChecked(granted, denied);
        Runnable task2 = new DispatchRunnable(2, activity);
        // Runs on the main handler 100 ms after the notifier returns.
        MainThread.handler.postDelayed(task2, 100L);
    }

    /**
     * An empty list runs the completion at once without requesting anything. Otherwise a null
     * element throws in the loop before any request is made.
     */
    public static void runOrDismiss(ArgumentCheckException dispatcher, PermissionCompletion completion, PermissionRequester inPermissions, Activity activity, java.util.List<Permission> missing) {
        if (missing.isEmpty()) {
            completion.run();
            return;
        }
        for (Permission permission : missing) {
            permission.getClass();
        }
        inPermissions.requestPermissions(activity, missing, new PermissionResultRunnable(dispatcher, completion, inPermissions, activity, missing));
    }

    public void deleteRecord(String key) {
        RoomDatabase db = (RoomDatabase) host;
        BrowserDatabaseQuery method = new BrowserDatabaseQuery(key, 7);
        // Runs as a writable transaction and blocks the calling thread until the query finishes.
        DBUtil.performBlocking(db, false, true, method);
        return;

    }

    public void saveRecord(String key) {
        RoomDatabase db = (RoomDatabase) host;
        BrowserDatabaseQuery method = new BrowserDatabaseQuery(key, 3);
        DBUtil.performBlocking(db, false, true, method);
        return;

    }

    /**
     * The clicked view is disabled first so repeated taps do nothing. The dialog flag is set
     * before any other work so a second call skips the block. If rootLayout is null, nothing is
     * dismissed and the flag stays false.
     */
    public void onCloseClicked(final View view) {
        View titleView = (TextView) title;
        View rootLayout = (DialogXBaseRelativeLayout) host;
        View dialogContainer = (ViewGroup) container;
        BaseDialog dialog = (PopNotification) notification;
        if (view != null) {
            view.setEnabled(false);
        }

        // Dismiss only once
        if (!dialog.a000oOo000oOo && rootLayout != null) {
            dialog.a000oOo000oOo = true;
            ((RelativeLayout) overlay).setVisibility(View.GONE);
            dialogContainer.setFocusable(false);
            dialogContainer.setClickable(false);
            // setOnTouchListener replaces any listener set when the view was built.
            dialogContainer.setOnTouchListener(new AppSettings());
            titleView.setFocusable(false);
            titleView.setClickable(false);
            // Posting defers the rest of the close until after the current event has been handled.
            rootLayout.post(new ActionRunnable(15, this));
        }
    }

    /**
     * The custom delay wins whenever it is not -1. Otherwise the animation duration is used, and a
     * missing animation or a zero duration falls back to 300 ms. For example, a 250 ms animation
     * with a custom delay of -1 gives 250, and a custom delay of 500 gives 500.
     */
    public long getDismissDelay(android.view.animation.Animation animation) {
        ViewGroup dialogContainer = (ViewGroup) container;
        android.view.animation.Animation animation2 = animation;

        // Use current animation if none passed
        if ((animation2 == null) && (dialogContainer.getAnimation() != null)) {
            animation2 = dialogContainer.getAnimation();
        }

        long properDelay;

        // If valid animation exists and has duration → use it
        if ((animation2 != null) && (animation2.getDuration() != 0L)) {
            properDelay = animation2.getDuration();
        } else {
            // Fallback default animation duration
            properDelay = 300L;
        }

        PopNotification dialog = (PopNotification) notification;
        long customDelay = dialog.a000oO000oO;

        // If developer set explicit delay → override
        if (customDelay != -1L) {
            return customDelay;
        }

        return properDelay;
    }

    public int queryIntValue(String key) {
        RoomDatabase db = (RoomDatabase) host;
        BrowserDatabaseQuery method = new BrowserDatabaseQuery(key, 9);
        // Read-only and without a transaction. Unboxing throws NullPointerException if the query
        // yields null.
        return ((Integer) DBUtil.performBlocking(db, true, false, method)).intValue();
    }

    public int queryInt(String key) {
        RoomDatabase db = (RoomDatabase) host;
        BrowserDatabaseQuery method = new BrowserDatabaseQuery(key, 5);
        return ((Integer) DBUtil.performBlocking(db, true, false, method)).intValue();
    }

    /**
     * With a null contentView only notification is set and every other field stays null, so later
     * casts and view calls on this instance fail.
     */
    public NotificationViewHelper(PopNotification popNotification, View contentView) {

        // Save dialog reference
        notification = popNotification;

        // If no root view passed, stop here
        if (contentView == null) {
            return;
        }

        // Let dialog register its content view
        popNotification.a0OO000OO00(contentView);

        // Initialize UI components
        host = (DialogXBaseRelativeLayout) contentView.findViewById(R.id.c0);      // Root wrapper layout
        container = (ViewGroup) contentView.findViewById(R.id.bs); // Notification root

        ImageView iconImage = contentView.findViewById(R.id.gk);
        TextView customNotificationTitle = contentView.findViewById(R.id.v4);
        TextView title = contentView.findViewById(R.id.v2);
        this.title = (TextView) contentView.findViewById(R.id.v0);
        overlay = (RelativeLayout) contentView.findViewById(R.id.bv);
        actions = BaseDialog.a000Oo0000Oo0(contentView);

        // Reference to outer dialog
        PopNotification outerDialog = popNotification.a0O0Oo0O0Oo;
        DialogHost outerHost = DialogConfig.defaultHost;

        if (popNotification.a0OO0o0OO0o == null) {
            popNotification.a0OO0o0OO0o = null;
        }

        // Fix elevation
        popNotification.a00o0000o00().setTranslationZ(0);

        // Auto-dismiss timer
        if (popNotification.a0OOOo0OOOo == null) {
            // Long.MIN_VALUE marks an unset delay. It becomes 2000 ms, and the timer fires
            // OnTouchScrollListener once after that delay.
            if (popNotification.a0OOo00OOo0 == Long.MIN_VALUE) {
                popNotification.a0OOo00OOo0 = 2000L;

                if (popNotification.a0OOOo0OOOo != null) {
                    popNotification.a0OOOo0OOOo.cancel();
                }

                popNotification.a0OOOo0OOOo = new Timer();
                popNotification.a0OOOo0OOOo.schedule(
                        new OnTouchScrollListener(popNotification, 0),
                        popNotification.a0OOo00OOo0
                );
            }

            if (!popNotification.a00oo000oo0 && !popNotification.a00o0O00o0O) {
                DialogHost dialogStyle = popNotification.a00o0o00o0o;
                popNotification.a0000Oo0000Oo();

                if (popNotification.a00o0000o00() == null) {
                    // Hand over from the previously shown notification
                    ArrayList shownNotifications = PopNotification.a0OOoo0OOoo;
                    if (shownNotifications != null && !shownNotifications.isEmpty()) {
                        PopNotification previous = (PopNotification) a00000o00000o_2.a0000o0000o(PopNotification.a0OOoo0OOoo,
                                1);
                        previous.getClass();
                        BaseDialog.a0O0oO0O0oO(new ActionRunnable(13, previous));
                    }
                    if (PopNotification.a0OOoo0OOoo == null) {
                        PopNotification.a0OOoo0OOoo = new ArrayList<>();
                    }
                    // The new notification is appended to the shared static list only after the
                    // handover to the previous one has been posted.
                    PopNotification.a0OOoo0OOoo.add(popNotification);

                    popNotification.oOooOoOooO();
                    dialogStyle.getClass();
                    popNotification.oOooOoOooO();
                    int layoutId = popNotification.oOooOoOooO() ? R.layout.b1 : R.layout.b2;
                    popNotification.a0OOoO0OOoO = 2;
                    popNotification.oOooOoOooO();
                    popNotification.oOooOoOooO();

                    int enterAnim = popNotification.a0O0o00O0o0;
                    // Zero means no animation was configured, so the default enter animation is
                    // used; the exit animation works the same way.
                    popNotification.a0O0o00O0o0 = enterAnim == 0 ? R.anim.u : enterAnim;
                    int exitAnim = popNotification.a00O0o00O0o;
                    popNotification.a00O0o00O0o = exitAnim == 0 ? R.anim.v : exitAnim;
                    long enterDuration = popNotification.a00oO000oO0;
                    popNotification.a00oO000oO0 = enterDuration == -1L ? -1L : enterDuration;
                    long exitDuration = popNotification.a000oO000oO;
                    popNotification.a000oO000oO = exitDuration == -1L ? -1L : exitDuration;

                    // A non-zero custom layout id takes priority over the b1/b2 layout chosen
                    // above.
                    View dialogView = popNotification.a0000o0000o(popNotification.a000OoO000OoO(popNotification.oOooOoOooO()) != 0
                            ? popNotification.a000OoO000OoO(popNotification.oOooOoOooO()) : layoutId);
                    // This builds a separate helper for the inflated view and stores it on the
                    // dialog. The assignment further down replaces it with this instance.
                    popNotification.a0oOoOo0oOoOo = new NotificationViewHelper(popNotification, dialogView);
                    if (dialogView != null) {
                        dialogView.setTag(outerDialog);
                    }
                    BaseDialog.a0OOOo0OOOo(dialogView);
                } else {
                    BaseDialog.a0OOOo0OOOo(popNotification.a00o0000o00());
                }
            }
        }

        ((View) this.host).setClickable(false);
        ((View) this.host).setFocusable(false);

        ((DialogXBaseRelativeLayout) this.host)
                .a0000Oo0000Oo(outerDialog);

        ((DialogXBaseRelativeLayout) this.host)
                .a000O0o000O0o_2 = false;

        ((DialogXBaseRelativeLayout) this.host)
                .a000Oo000Oo = new NotificationLayoutListener(this);

        // The container must sit inside a RelativeLayout, otherwise this cast throws.
        RelativeLayout.LayoutParams containerParams =
                (RelativeLayout.LayoutParams) ((View) this.container).getLayoutParams();

        // Zero means unset and falls back to 2, the same value assigned when the layout is
        // inflated.
        if (popNotification.a0OOoO0OOoO == 0) {
            popNotification.a0OOoO0OOoO = 2;
        }

        // The RelativeLayout rule constants are 13 = CENTER_IN_PARENT, 10 = ALIGN_PARENT_TOP and
        // 12 = ALIGN_PARENT_BOTTOM, so the cases place the card centered, at the top or at the
        // bottom. Any other result leaves the existing rules unchanged.
        switch (a000Oo000Oo_2.a00000o00000o(popNotification.a0OOoO0OOoO)) {

            case 0:
                containerParams.removeRule(10);
                containerParams.removeRule(12);
                containerParams.addRule(13);
                break;

            case 1:
                containerParams.removeRule(13);
                containerParams.addRule(10);
                break;

            // This is the only case that sets a000O0o000O0o_2 to true; it was reset to false
            // above.
            case 2:
                containerParams.removeRule(13);
                containerParams.addRule(12);

                ((DialogXBaseRelativeLayout) this.host)
                        .a000O0o000O0o_2 = true;
                break;
        }

        ((View) this.container).setLayoutParams(containerParams);

        ((DialogXBaseRelativeLayout) this.host)
                .a0000oO0000oO = new CacheDispatcher(10, this);

        ((DialogXBaseRelativeLayout) this.host)
                .a000OoO000OoO = new DialogHost(0);

        ((View) this.host).post(new NotificationShowTask(this));

        ((View) this.container)
                .setOnClickListener(
                        new NotificationClickListener(this, 0)
                );

        ((View) this.title)
                .setOnClickListener(
                        new NotificationClickListener(this, 1)
                );

        // The dialog keeps this helper, which overrides whatever the nested build stored.
        popNotification.a0oOoOo0oOoOo = this;

        // paddings and margins are read at indexes 0 to 3, so each array needs at least four
        // entries, in the order left, top, right, bottom.
        int[] paddings = popNotification.a00oOO00oOO;
        float cornerRadius = popNotification.a0O0oO0O0oO;

        ((DialogXBaseRelativeLayout) this.host)
                .a0000o00000o0(paddings[0], paddings[1], paddings[2], paddings[3]);

        ((View) this.overlay).setVisibility(View.GONE);

        // A radius of -1 or below leaves the corners and clipping untouched. Any other value
        // rounds a GradientDrawable background and clips the container to its outline.
        if (cornerRadius > -1.0F) {

            if (((View) this.container).getBackground()
                    instanceof GradientDrawable) {

                GradientDrawable background =
                        (GradientDrawable)
                                ((View) this.container).getBackground();

                if (background != null) {
                    background.setCornerRadius(cornerRadius);
                }
            }

            ViewOutlineProvider outlineProvider =
                    new NotificationOutlineProvider(4, this);

            ((View) this.container)
                    .setOutlineProvider(outlineProvider);

            ((View) this.container)
                    .setClipToOutline(true);

            ArrayList<View> buttons =
                    (ArrayList<View>) this.actions;

            if (buttons != null) {

                Iterator<View> it = buttons.iterator();

                // Any element here fails the expected cast
                if (it.hasNext()) {
                    it.next().getClass();
                    throw new ClassCastException();
                }
            }
        }

        BaseDialog.a0OOo00OOo0(customNotificationTitle, null);
        BaseDialog.a0OOo00OOo0(title, null);
        BaseDialog.a0OOo00OOo0((TextView) this.title, null);

        BaseDialog.a00OOo00OOo(customNotificationTitle, null);
        BaseDialog.a00OOo00OOo(title, null);

        BaseDialog.a00OOo00OOo(
                (TextView) this.title,
                popNotification.a0OO0o0OO0o
        );

        // The icon is always hidden and its tint is cleared, whatever the dialog holds.
        iconImage.setVisibility(View.GONE);
        iconImage.setImageTintList(null);

        // When the flag is false the listener is cleared, so a reused container keeps no earlier
        // touch handler.
        if (popNotification.a0OO000OO00) {
            ((View) this.container)
                    .setOnTouchListener(
                            new MimeUtils(this)
                    );
        } else {
            ((View) this.container)
                    .setOnTouchListener(null);
        }

        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams)
                        ((View) this.container).getLayoutParams();

        // A margin of -1 keeps the value already in the layout params. For example, {16, -1, 16,
        // -1} changes only the left and right margins.
        int[] margins = popNotification.a00OO00OO;

        if (margins[0] != -1) {
            params.leftMargin = margins[0];
        }

        if (margins[1] != -1) {
            params.topMargin = margins[1];
        }

        if (margins[2] != -1) {
            params.rightMargin = margins[2];
        }

        if (margins[3] != -1) {
            params.bottomMargin = margins[3];
        }

        ((View) this.container)
                .setLayoutParams(params);
    }
}
