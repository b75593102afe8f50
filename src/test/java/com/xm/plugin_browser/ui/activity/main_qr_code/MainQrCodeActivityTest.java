package com.xm.plugin_browser.ui.activity.main_qr_code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import app.browser.BrowserUiBroadcast;

/**
 * J15, the QR scanner, opened by the home page's scan icon. The camera is the stand-in in stubs/:
 * its frames are the picture that the system property camera.frames names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = MainQrCodeActivityTest.PictureReader.class)
public class MainQrCodeActivityTest {
    private static final String URL = "http://127.0.0.1:1/scanned.html";

    private final AppHost host = new AppHost();

    @Before
    public void freshProcess() {
        // The window store and the bar registry are static: start each test as a new process would.
        MultiWindowManager.windows.clear();
        MultiWindowManager.currentWindowIndex = 0;
        BrowserUiBroadcast.activityHolders.clear();
        BrowserUiBroadcast.pageHolders.clear();
    }

    @After
    public void noCamera() throws Exception {
        // The camera is the process's: the next test, a new process, finds nothing bound to it.
        ProcessCameraProvider.getInstance(AppHost.app()).get().unbindAll();
        System.clearProperty("camera.frames");
    }

    @Test
    public void withoutTheCameraTheTipAsksForItThenAScannedUrlOpensInANewWindow() throws Exception {
        System.setProperty("camera.frames", qrPng(URL).getAbsolutePath());
        MainQrCodeActivity scanner = openScanner();
        int windows = MultiWindowManager.windows.size();

        // No camera permission yet: the tip asks for it; its button asks Android, the user allows.
        PopTip tip = shownTip();
        assertEquals("扫码需要相机权限", tip.getMessage().toString());
        tip.getDialogImpl().txtDialogxButton.performClick();
        ShadowActivity shadow = shadowOf(scanner);
        for (int i = 0; i < 30 && shadow.getLastRequestedPermission() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ShadowActivity.PermissionsRequest osRequest = shadow.getLastRequestedPermission();
        assertNotNull("Android permission request", osRequest);
        assertEquals(Manifest.permission.CAMERA, osRequest.requestedPermissions[0]);
        shadowOf(scanner.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scanner.onRequestPermissionsResult(osRequest.requestCode, osRequest.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        // The camera starts; its frame holds the code: the URL opens in a new window.
        for (int i = 0; i < 50 && !scanner.isFinishing(); i++) {
            host.run(Duration.ofMillis(100));
        }
        assertTrue("scanner closed", scanner.isFinishing());
        assertEquals(windows + 1, MultiWindowManager.windows.size());
        assertEquals(URL, MultiWindowManager.getCurrentWindow().getCurrentPage().getUrl());
    }

    @Test
    public void aPickedPictureThatHoldsAnAddressOpensItInANewWindow() throws Exception {
        MainQrCodeActivity scanner = openScanner();
        int windows = MultiWindowManager.windows.size();
        pick(scanner, qrPng(URL));
        for (int i = 0; i < 100 && !scanner.isFinishing(); i++) {
            host.run(Duration.ofMillis(100));
        }
        assertTrue("scanner closed", scanner.isFinishing());
        assertEquals(windows + 1, MultiWindowManager.windows.size());
        assertEquals(URL, MultiWindowManager.getCurrentWindow().getCurrentPage().getUrl());
    }

    @Test
    public void scannedTextThatIsNoAddressAndAPictureWithNoCodeOnlyTellSo() throws Exception {
        System.setProperty("camera.frames", qrPng("just some text").getAbsolutePath());
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA);
        MainQrCodeActivity scanner = openScanner();
        int windows = MultiWindowManager.windows.size();
        assertEquals("二维码内容不是网址", toast(1));
        host.run(Duration.ofMillis(500));
        assertEquals("analysis stops at the first code", 1, ShadowToast.shownToastCount());

        // A picture that holds no code decodes to nothing, which is told the same way.
        pick(scanner, blankPng());
        assertEquals("二维码内容不是网址", toast(2));
        assertFalse("scanner stays", scanner.isFinishing());
        assertEquals(windows, MultiWindowManager.windows.size());
    }

    @Test
    public void theFlashlightButtonTurnsTheTorchOnAndOff() {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA);
        MainQrCodeActivity scanner = openScanner();
        View flashlight = scanner.findViewById(R.id.ivFlashlight);
        flashlight.performClick();
        host.run(Duration.ofMillis(300));
        assertTrue(flashlight.isSelected());
        assertTrue(scanner.getCameraScan().isTorchEnabled());
        flashlight.performClick();
        host.run(Duration.ofMillis(300));
        assertFalse(flashlight.isSelected());
        assertFalse(scanner.getCameraScan().isTorchEnabled());
    }

    private MainQrCodeActivity openScanner() {
        Activity main = host.launch(new Intent(AppHost.app(), MainMultiWebActivity.class));
        host.run(Duration.ofSeconds(1));
        main.findViewById(R.id.ib).performClick();
        host.run(Duration.ofSeconds(1));
        return (MainQrCodeActivity) host.top();
    }

    /** The album button opens the system picker; the user picks the picture (a media provider's address). */
    private void pick(MainQrCodeActivity scanner, File picture) throws IOException {
        scanner.findViewById(R.id.th).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/" + picture.getName().hashCode());
        shadowOf(scanner.getContentResolver()).registerInputStream(uri, new FileInputStream(picture));
        shadowOf(scanner).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private String toast(int count) {
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() < count; i++) {
            host.run(Duration.ofMillis(100));
        }
        assertEquals("toasts shown", count, ShadowToast.shownToastCount());
        return ShadowToast.getTextOfLatestToast();
    }

    private PopTip shownTip() {
        host.run(Duration.ofMillis(500));
        PopTip found = null;
        for (BaseDialog dialog : BaseDialog.getRunningDialogList()) {
            if (dialog instanceof PopTip && dialog.isShow()) {
                found = (PopTip) dialog;
            }
        }
        assertNotNull("tip showing", found);
        return found;
    }

    private static File blankPng() throws IOException {
        File png = File.createTempFile("blank", ".png");
        png.deleteOnExit();
        ImageIO.write(new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB), "png", png);
        return png;
    }

    private static File qrPng(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File png = File.createTempFile("qrcode", ".png");
        png.deleteOnExit();
        ImageIO.write(image, "png", png);
        return png;
    }

    /**
     * MediaStore's picture reader as Android had it before ImageDecoder (the stream through
     * BitmapFactory): Robolectric's ImageDecoder gives a blank picture whatever the file holds.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class PictureReader {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }
}
