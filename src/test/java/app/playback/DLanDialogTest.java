package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.ui.activity.main_play_video.PlayerActivity;
import com.xm.plugin_browser.ui.adapter.DialogAdapterPlayVideoDLanItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import renderer.RendererServer;

/**
 * J17, cast: the player's cast dialog searches for renderers (the renderer stand-in on 127.0.0.1),
 * lists them by name and casts the playing video to the one chosen. The player's cast button
 * (player_url) opens the dialog with the playing URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DLanDialogTest {
    private static final String VIDEO = "http://127.0.0.1:9/movie.mp4?id=7&part=1";
    private final AppHost host = new AppHost();
    private RendererServer renderer;
    private RecyclerView shown;

    @After
    public void turnTheTvOff() {
        if (renderer != null) {
            renderer.stop();
        }
    }

    @Test
    public void theChosenRendererIsToldToPlayTheVideo() throws IOException {
        renderer = RendererServer.start("Living Room TV");
        openCastDialog();
        waitForRow("Living Room TV");
        // Opened again, the dialog searches again: the TV found twice is one row.
        RecyclerView dialog = showCastDialog((PlayerActivity) host.top());
        View row = waitForRow("Living Room TV");
        host.run(Duration.ofSeconds(2));
        assertEquals(1, ((DialogAdapterPlayVideoDLanItem) shown.getAdapter()).getItems().stream()
                .filter(device -> "Living Room TV".equals(device.info.getProperty("friendlyName"))).count());

        row.performClick();
        waitFor(() -> "PLAYING".equals(renderer.transportState));
        assertEquals(VIDEO, renderer.currentUri);
        host.run(Duration.ofMillis(300));
        TextView label = (TextView) ((View) dialog.getParent()).findViewById(R.id.uf);
        assertEquals("投屏成功:Living Room TV", label.getText().toString());
        assertEquals(View.INVISIBLE, dialog.getVisibility());
    }

    @Test
    public void withNoRendererTheListStaysEmptyAndACastToATvTurnedOffFails() throws IOException {
        try (DatagramSocket silent = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0))) {
            System.setProperty("dlna.search", "127.0.0.1:" + silent.getLocalPort());
            RecyclerView dialog = openCastDialog();
            host.run(Duration.ofSeconds(4));
            assertEquals(0, dialog.getAdapter().getItemCount());
        }

        renderer = RendererServer.start("Bedroom TV");
        View row = waitForRow("Bedroom TV");
        renderer.stop();
        renderer = null;
        row.performClick();
        waitFor(() -> "投屏失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the player on the video and opens its cast dialog; returns the dialog's device list. */
    private RecyclerView openCastDialog() {
        MMKV.defaultMMKV().encode("SETTINGS_IS_FIRST_OPEN", false);
        PlayerActivity player = (PlayerActivity) host.launch(new Intent(AppHost.app(), PlayerActivity.class)
                .putExtra("video_url", VIDEO).putExtra("video_title", "Movie"));
        host.run(Duration.ofMillis(500));
        return showCastDialog(player);
    }

    private RecyclerView showCastDialog(PlayerActivity player) {
        player.findViewById(R.id.player_url).performClick();
        host.run(Duration.ofMillis(500));
        List<BaseDialog> dialogs = BaseDialog.getRunningDialogList();
        shown = ((CustomDialog) dialogs.get(dialogs.size() - 1)).getCustomView().findViewById(R.id.op);
        return shown;
    }

    private View waitForRow(String name) {
        View[] row = new View[1];
        waitFor(() -> (row[0] = row(name)) != null);
        return row[0];
    }

    /** The row (its clickable item view) that shows the device name, or null. */
    private View row(String name) {
        RecyclerView list = shown;
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.ul)).getText().toString())) {
                return item.findViewById(R.id.nd);
            }
        }
        return null;
    }

    private void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            host.run(Duration.ofMillis(200));
        }
        assertTrue(condition.getAsBoolean());
    }
}
