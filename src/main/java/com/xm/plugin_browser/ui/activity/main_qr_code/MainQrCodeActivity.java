package com.xm.plugin_browser.ui.activity.main_qr_code;

import statusbar.BarConfig;
import statusbar.BarParams;

import app.permissions.cache.PermissionCache;

import resource.ResourceKeyResolver;

import app.ui.click.TorchHelper;

import cameraconfig.CameraConfig;

import app.mvp.base.FragmentPresenter;

import click.ViewClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.king.zxing.BarcodeCameraScanActivity;
import com.kongzue.dialogx.dialogs.PopTip;
import com.mingzhisoft.browser.R;

import decode.WebUtils;
import decode.ScanType;

import analyze.ScanAnalyzer;

import app.browser.main.BrowserTask;

import app.qrcode.QrCodeDialogListener;

/**
 * @Note 二维码
 */
public class MainQrCodeActivity extends BarcodeCameraScanActivity {

    public static final int initialRequestCode = 0;

    @Override
    public final int a000Oo0000Oo0() {
        return R.layout.bl;
    }

    @Override
    public final void a000Oo000Oo(TorchHelper cameraScan) {
        // The torch flag is forced on only after the superclass has configured the scan. A null
        // camera config leaves it untouched.
        super.a000Oo000Oo(cameraScan);
        CameraConfig configCore = cameraScan.cameraConfig;
        if (configCore != null) {
            configCore.torchOn = true;
        }
    }

    @Override
    public final ScanAnalyzer a000OOo000OOo() {
        // A fresh config is built on every call. Default decode type, beep on result, full-screen
        // scanning and torch control are enabled.
        WebUtils decodeConfig = new WebUtils();
        decodeConfig.decodeType = ScanType.DEFAULT;
        decodeConfig.playBeep = true;
        decodeConfig.viewfinderRatio = 0.8f;
        decodeConfig.fullScreen = true;
        decodeConfig.needTorch = true;
        return new ScanAnalyzer(decodeConfig);
    }

    @Override
    public final void a000OoO000OoO() {
        ((TextView) findViewById(R.id.th)).setOnClickListener(new ViewClickListener(4, this));
        // The click listener on R.id.th is attached before the superclass runs its own setup.
        super.a000OoO000OoO();
        a000OOo000OOo.setViewfinderStyle(0);
        a000OOo000OOo.showScanner();
    }

    @Override
    public final void a00o0000o00() {
        // Nothing happens while a000O0o000O0o is null. Without camera permission, a PopTip handled
        // by QrCodeDialogListener is shown instead of proceeding.
        if (a000O0o000O0o != null) {
            if (PermissionCache.cameraPermission().hasPermission(this)) {
                a000O0o000O0o.a0OOo00OOo0();
            } else {
                PopTip tip = PopTip.a0Oo0O0Oo0O(getResources().getString(R.string.lk), getResources().getString(R.string.lj));
                tip.a0O0oo0O0oo = new QrCodeDialogListener(this, 1);
                tip.a0OoO00OoO0();
            }
        }
    }

    @Override
    public final void a00Ooo00Ooo(String[] permissions, int[] grantResults) {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK and non-null data is handled; the data is passed to
        // BrowserTask 17.
        if (resultCode == RESULT_OK && data != null && requestCode == 2) {
            FragmentPresenter.toObservable(new BrowserTask(17, this, data));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bar styling runs after super.onCreate and takes effect at apply(). Status and navigation
        // bars share colour R.color.bu, with light icons, no transparency and no fitWindow.
        BarConfig fragment = BarConfig.with(this);
        fragment.setDarkFont(false);
        fragment.params.fitWindow = false;
        BarParams params = fragment.params;
        params.transparentBar = false;
        int statusColor = ResourceKeyResolver.resolveColor(this.getApplicationContext(), R.color.bu, true);
        fragment.params.statusBarColor = statusColor;
        int navColor = ResourceKeyResolver.resolveColor(this.getApplicationContext(), R.color.bu, true);
        fragment.params.navigationBarColor = navColor;
        fragment.apply();
    }

}
