/*
 * Handles taps on a pop notification owned by a NotificationViewHelper, with mAction choosing the
 * behavior. Both branches act only while the notification's boolean field a000oOo000oOo is false,
 * and both start by calling its a000oOo000oOo method with the tapped view. After that, action 0
 * schedules a kind-13 ActionRunnable, and any other action calls the helper's onCloseClicked.
 */
package app.dialog.ui;

import android.view.View;

import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.interfaces.BaseDialog;

import app.ui.task.ActionRunnable;

import adblock.database.NotificationViewHelper;

public final class NotificationClickListener implements View.OnClickListener {
    public final NotificationViewHelper mNotificationOwner;
    public final int mAction;

    public NotificationClickListener(NotificationViewHelper owner, int action) {
        mAction = action;
        mNotificationOwner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mAction) {
            case 0:
                BaseDialog notification = (PopNotification) mNotificationOwner.notification;
                // When the field is already true, action 0 logs a skip message instead of acting
                // again.
                if (notification.a000oOo000oOo) {
                    BaseDialog.a0O00o0O00o("skip click @ A");
                    return;
                }

                notification.a000oOo000oOo(view);
                BaseDialog.a0O0oO0O0oO(new ActionRunnable(13, notification));
                return;
            default:
                NotificationViewHelper helper = mNotificationOwner;
                BaseDialog target = (PopNotification) helper.notification;
                if (!target.a000oOo000oOo) {
                    target.a000oOo000oOo(view);
                    helper.onCloseClicked(view);
                }
        }
    }
}
