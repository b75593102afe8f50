package app.browser3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import app.download.DownloadDefaults;

/**
 * J15, the user agent's QR code: from a page's settings sheet, its header row shows the page's
 * user agent as a QR code, and its button saves the picture into the download folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareDialogTest {
    private final AppHost host = new AppHost();

    @Test
    public void theUserAgentCodeShowsAndIsSavedAndDecodesBackToTheUserAgent() throws Exception {
        // Robolectric's WebView fetches nothing: the page is only named, never served.
        MainMultiWebActivity main = (MainMultiWebActivity) host.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://127.0.0.1:1/page.html"), AppHost.app(), MainMultiWebActivity.class));
        host.run(Duration.ofSeconds(1));
        String userAgent = MultiWindowManager.getCurrentWindow().getCurrentPage().getUserAgent();
        assertTrue(userAgent, userAgent != null && !userAgent.isEmpty());

        main.findViewById(R.id.iv).performClick();
        host.run(Duration.ofMillis(500));
        RecyclerView rows = shownDialog().getCustomView().findViewById(R.id.oq);
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 720, rows.getMeasuredHeight());
        rows.findViewById(R.id.tv).performClick();
        host.run(Duration.ofSeconds(1));

        View code = shownDialog().getCustomView();
        assertNotNull("the code is shown", ((ImageView) code.findViewById(R.id.ib)).getDrawable());
        code.findViewById(R.id.tz).performClick();
        host.run(Duration.ofSeconds(2));

        File saved = null;
        for (File file : new File(DownloadDefaults.saveDir).listFiles()) {
            if (file.getName().endsWith(".png")) {
                saved = file;
            }
        }
        assertNotNull("the code is saved", saved);
        assertEquals("已保存到 " + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertEquals(userAgent, decode(saved));
    }

    private static String decode(File png) throws Exception {
        BufferedImage image = ImageIO.read(png);
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
    }

    private CustomDialog shownDialog() {
        host.run(Duration.ofMillis(500));
        CustomDialog found = null;
        for (BaseDialog dialog : BaseDialog.getRunningDialogList()) {
            if (dialog instanceof CustomDialog && dialog.isShow()) {
                found = (CustomDialog) dialog;
            }
        }
        assertNotNull("dialog showing", found);
        return found;
    }
}
