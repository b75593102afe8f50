package com.xm.plugin_browser.ui.activity.main_setting_download;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import app.browser.main.ExecutorHolder;

/** J11 download settings: reached from the settings hub; the chosen task count sizes the download pool. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainSettingDownloadActivityTest {
    private final AppHost host = new AppHost();

    @Test
    public void simultaneousTasksAndThreadsAreStoredAndTheTaskCountSizesThePool() {
        AppHost.startAsANewProcess();
        host.launch();
        host.run(Duration.ofSeconds(2));
        host.top().findViewById(R.id.oa).performClick();
        host.run(Duration.ofMillis(300));
        ((CustomDialog) shown()).getCustomView().findViewById(R.id.kb).performClick();
        host.run(Duration.ofMillis(500));
        host.top().findViewById(R.id.m2).performClick();
        host.run(Duration.ofMillis(500));
        assertEquals(MainSettingDownloadActivity.class, host.top().getClass());
        View screen = host.top().getWindow().getDecorView();
        assertEquals("3", ((TextView) screen.findViewById(R.id.uh)).getText().toString());

        screen.findViewById(R.id.o2).performClick();
        choose(3);
        assertEquals("4", ((TextView) screen.findViewById(R.id.uh)).getText().toString());
        assertEquals(4, MMKV.defaultMMKV().decodeInt("MANAGER_NUM", 3));
        // The engine's pool, as the next start builds it, runs that many downloads at once.
        assertEquals(4, new ExecutorHolder().getExecutor().getCorePoolSize());

        screen.findViewById(R.id.o3).performClick();
        choose(0);
        assertEquals("1", ((TextView) screen.findViewById(R.id.uj)).getText().toString());
        assertEquals(1, MMKV.defaultMMKV().decodeInt("THREAD_NUM", 3));
    }

    private void choose(int index) {
        host.run(Duration.ofMillis(300));
        BottomMenu menu = (BottomMenu) shown();
        menu.getOnMenuItemClickListener().onClick(menu, menu.getMenuList().get(index), index);
        host.run(Duration.ofMillis(300));
    }

    private static BaseDialog shown() {
        List<BaseDialog> dialogs = BaseDialog.getRunningDialogList();
        return dialogs.get(dialogs.size() - 1);
    }
}
