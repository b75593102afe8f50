package com.xm.plugin_browser.ui.activity.main_qr_code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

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
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import app.browser.BrowserUiBroadcast;

/**
 * J15, the QR scanner, opened by the home page's scan icon. The camera is the stand-in in stubs/:
 * its frames are the picture that the system property camera.frames names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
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
    public void noCamera() {
        System.clearProperty("camera.frames");
    }

    @Test
    public void withoutTheCameraTheTipAsksForItThenAScannedUrlOpensInANewWindow() throws Exception {
        System.setProperty("camera.frames", qrPng(URL).getAbsolutePath());
        Activity main = openHome();
        int windows = MultiWindowManager.windows.size();
        main.findViewById(R.id.ib).performClick();
        host.run(Duration.ofSeconds(1));
        MainQrCodeActivity scanner = (MainQrCodeActivity) host.top();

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

    private Activity openHome() {
        Activity main = host.launch(new Intent(AppHost.app(), MainMultiWebActivity.class));
        host.run(Duration.ofSeconds(1));
        return main;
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
}
