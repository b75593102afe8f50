package app.event;

import com.xm.browser.util.JsonUtils;
import com.xm.browser.util.ListCallback;

import java.util.ArrayList;
import java.util.Map;

import app.executor.PlayerUiTask;

/**
 * Answer to a cookie listing of one site, picked by kind: 4 deletes every listed cookie of the
 * site key (one name-to-value map per cookie).
 */
public final class PostingRunnable implements ListCallback {
    public final String key;
    public final int kind;

    public PostingRunnable(String key, int kind) {
        this.key = key;
        this.kind = kind;
    }

    @Override
    public void onResult(ArrayList list) {
        for (Object cookie : list) {
            for (Object name : ((Map) cookie).keySet()) {
                JsonUtils.runOnMainThread(new PlayerUiTask(24, name, key));
            }
        }
    }
}
