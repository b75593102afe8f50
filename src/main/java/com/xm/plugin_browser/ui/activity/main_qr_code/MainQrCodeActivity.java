/*
 * Camera QR and barcode scanner built on BarcodeCameraScanActivity. It supplies the layout, turns
 * on the beep, and configures a multi-format analyzer. The camera starts only when the camera
 * permission is already held; otherwise a prompt with a button is shown. Decoded text goes to
 * BrowserTask with mode 17. So does data returned with request code 2 and RESULT_OK. onCreate
 * styles the status and navigation bars.
 */
package com.xm.plugin_browser.ui.activity.main_qr_code;

import systembar.ConfigHelper;
import statusbar.BarParams;

import app.permissions.cache.PermissionCache;

import resource.ResourceKeyResolver;

import com.king.camera.scan.CameraScan;

import com.google.zxing.Result;

import app.mvp.base.FragmentPresenter;

import click.ViewClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.king.camera.scan.AnalyzeResult;
import com.king.camera.scan.analyze.Analyzer;
import com.king.zxing.BarcodeCameraScanActivity;
import com.kongzue.dialogx.dialogs.PopTip;
import com.mingzhisoft.browser.R;

import com.king.zxing.DecodeConfig;
import com.king.zxing.DecodeFormatManager;

import com.king.zxing.analyze.MultiFormatAnalyzer;

import app.browser.main.BrowserTask;

import app.qrcode.QrCodeDialogListener;

/**
 * @Note 二维码
 */
public class MainQrCodeActivity extends BarcodeCameraScanActivity {

    public static final int initialRequestCode = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.bl;
    }

    @Override
    public final void initCameraScan(CameraScan<Result> cameraScan) {
        // The base setup runs first; the beep is then enabled on the scanner it prepared.
        super.initCameraScan(cameraScan);
        CameraScan<Result> configCore = cameraScan;
        // Guarded because the base class may hand in no scanner.
        if (configCore != null) {
            configCore.setPlayBeep(true);
        }
    }

    @Override
    public final Analyzer<Result> createAnalyzer() {
        DecodeConfig decodeConfig = new DecodeConfig();
        // DEFAULT_HINTS selects ZXing's standard set of decode formats.
        decodeConfig.setHints(DecodeFormatManager.DEFAULT_HINTS);
        decodeConfig.setSupportVerticalCode(true);
        decodeConfig.setAreaRectRatio(0.8f);
        // With full-area scanning on, the whole frame is analyzed, so the 0.8 area ratio takes
        // effect only if this is turned off.
        decodeConfig.setFullAreaScan(true);
        // Luminance inversion also lets light-on-dark codes be read.
        decodeConfig.setSupportLuminanceInvert(true);
        return new MultiFormatAnalyzer(decodeConfig);
    }

    @Override
    public final void initUI() {
        ((TextView) findViewById(R.id.th)).setOnClickListener(new ViewClickListener(4, this));
        super.initUI();
        // Style 0 with showScanner makes the scanning animation visible as soon as the UI is
        // built.
        viewfinderView.setViewfinderStyle(0);
        viewfinderView.showScanner();
    }

    @Override
    public final void startCamera() {
        // With no CameraScan nothing happens, not even the permission prompt.
        if (getCameraScan() != null) {
            if (PermissionCache.cameraPermission().hasPermission(this)) {
                getCameraScan().startCamera();
            } else {
                // Without the permission the camera stays off; the tip's QrCodeDialogListener
                // button is the user's route to granting it.
                PopTip tip = PopTip.show(getResources().getString(R.string.lk), getResources().getString(R.string.lj));
                tip.setButton(new QrCodeDialogListener(this, 1));
                tip.showLong();
            }
        }
    }

    @Override
    public final void requestCameraPermissionResult(String[] permissions, int[] grantResults) {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions are required; a cancelled or empty result with request code 2 is
        // ignored.
        if (resultCode == RESULT_OK && data != null && requestCode == 2) {
            FragmentPresenter.toObservable(new BrowserTask(17, this, data));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigHelper fragment = ConfigHelper.with(this);
        // The bar setup here uses light icons, does not fit the window, and is not transparent.
        fragment.setDarkFont(false);
        fragment.params.fitWindow = false;
        BarParams params = fragment.params;
        params.transparentBar = false;
        // Both bars get the same color, resolved from R.color.bu through the application context.
        int statusColor = ResourceKeyResolver.resolveColor(this.getApplicationContext(), R.color.bu, true);
        fragment.params.statusBarColor = statusColor;
        int navColor = ResourceKeyResolver.resolveColor(this.getApplicationContext(), R.color.bu, true);
        fragment.params.navBarColor = navColor;
        // The settings take effect only when apply() runs, after every param is set.
        fragment.apply();
    }

    /**
     * A scanned code is handled like a decoded album picture (BrowserTask 17): a web URL opens in a
     * new window and closes the scanner, other text shows a message. Analysis stops at the first
     * result.
     */
    @Override
    public void onScanResultCallback(AnalyzeResult<Result> result) {
        getCameraScan().setAnalyzeImage(false);
        new BrowserTask(this, result.getResult().getText(), null, 17).start2();
    }

    /**
     * Called once the camera permission has been granted (CacheDispatcher 28): starts the camera.
     */
    public void navigateToFile() {
        startCamera();
    }
}
