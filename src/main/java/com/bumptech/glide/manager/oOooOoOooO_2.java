package com.bumptech.glide.manager;

import android.text.TextUtils;

import androidx.room.util.DBUtil;

import app.browser.main3.ActionHandler;
import app.decode.ScriptDbAction;
import app.device.VivoIdentifierHelper;
import app.monkey.database.MonkeyDatabaseHolder;
import app.util2.AppUtils;

import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_script_list.MainScriptListActivity;

import entity.ScriptEntity;
import model.GroupItem;
import parser.CacheEntry;

/**
 * "Reinstall" of one user script from the script list's long-press menu (the app's task under the
 * shrunk name its caller uses). stop() runs in the background: it reads the script's row by name
 * and namespace, fetches its download url again and saves the parsed script over the stored one.
 * start2() then reports the result and reloads the list.
 */
public final class oOooOoOooO_2 implements ActionHandler {
    public final MainScriptListActivity activity;
    public final GroupItem groupItem;
    public boolean saved;

    public oOooOoOooO_2(MainScriptListActivity activity, GroupItem groupItem) {
        this.activity = activity;
        this.groupItem = groupItem;
    }

    @Override
    public void stop() {
        ScriptEntity entity = (ScriptEntity) DBUtil.performBlocking(MonkeyDatabaseHolder.instance.getDatabase().scriptDao().database, true, false, new ScriptDbAction(groupItem.name, groupItem.id, 11));
        if (entity == null || TextUtils.isEmpty(entity.downloadUrl)) {
            return;
        }
        String url = entity.downloadUrl;
        String text = app.util.AppUtils.fetchString(url);
        if (!TextUtils.isEmpty(text)) {
            saved = VivoIdentifierHelper.getInstance().saveAppData(CacheEntry.create(text, url), false);
        }
    }

    @Override
    public void start2() {
        if (saved) {
            AppUtils.showToast(activity.getString(R.string.qi, "1"));
            activity.refreshList();
        } else {
            AppUtils.showToast(activity.getString(R.string.mc));
        }
    }
}
