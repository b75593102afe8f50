/*
 * Runs the show step for a pop notification held by a NotificationViewHelper. On first use, it
 * fills the notification's callback field a0O0oo0O0oo with a kind-5 PopNotificationCallback bound
 * to the helper. It then passes that callback a0O0Oo0O0Oo and finally moves the notification's
 * lifecycle to RESUMED.
 */
package app.dialog.ui;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.kongzue.dialogx.dialogs.PopNotification;

import java.util.ArrayList;

import dialogconfig.DialogSettings;

import adblock.database.NotificationViewHelper;

public final class NotificationShowTask implements Runnable {
    public final NotificationViewHelper mNotification;

    public NotificationShowTask(NotificationViewHelper helper) {
        mNotification = helper;
    }

    @Override
    public final void run() {
        NotificationViewHelper holder = mNotification;
        PopNotification notification = (PopNotification) holder.notification;

        if (notification.a0O0oo0O0oo == null) {
            notification.a0O0oo0O0oo = new PopNotificationCallback(5, holder);
        }
        notification.a0O0oo0O0oo.a000oo000oo(notification.a0O0Oo0O0Oo);

        DialogHost dialogX = DialogSettings.dialogHost;
        // These getClass calls only force a NullPointerException when a00o0o00o0o is null.
        notification.a00o0o00o0o.getClass();

        notification.a00o0o00o0o.getClass();
        ArrayList<View> arrayList = (ArrayList) holder.actions;
        if (arrayList != null) {
            for (View next : arrayList) {
                next.getClass();
                throw new ClassCastException();
            }
        }
        notification.a0OO0o0OO0o(Lifecycle.State.RESUMED);
    }
}
