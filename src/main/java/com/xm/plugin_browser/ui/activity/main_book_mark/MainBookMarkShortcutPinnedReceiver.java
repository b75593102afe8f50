/*
 * Handles the batch shortcut-pinned broadcast and filters it before acting. Intents that are null,
 * carry a different action, or lack a non-negative batch index are all dropped.
 */
package com.xm.plugin_browser.ui.activity.main_book_mark;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MainBookMarkShortcutPinnedReceiver extends BroadcastReceiver {
    public static final String ACTION_SHORTCUT_PINNED = "com.xm.plugin_browser.action.BATCH_SHORTCUT_PINNED";
    public static final String EXTRA_BATCH_TOKEN = "extra_batch_token";
    public static final String EXTRA_BATCH_INDEX = "extra_batch_index";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_SHORTCUT_PINNED.equals(intent.getAction())) return;

        intent.getStringExtra(EXTRA_BATCH_TOKEN);
        // A missing index defaults to -1, which the next check rejects.
        int index = intent.getIntExtra(EXTRA_BATCH_INDEX, -1);
        if (index < 0) return;

        int[] colors = MainBookMarkActivity.palette;
    }

}
