/*
 * Binds one of two share dialogs. Type 1 inflates layout dm and type 0 inflates dk, while onBind
 * runs the domain branch only for 0 and the QR branch for every other value. The domain branch
 * titles the dialog with the current domain, then schedules a task on the main thread that fills a
 * scrolling text and a one-element string holder; its three views read that same holder when
 * clicked. The QR branch encodes the current page's user agent into a 600 by 600 bitmap, shows it
 * through Glide and hands the bitmap and text to a button listener.
 */
package app.browser3;

import app.executor.PlayerUiTask;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import com.bumptech.glide.load.DecodeFormat;

import com.google.zxing.EncodeHintType;

import app.socket.CommonUtils;

import app.dialog2.MenuClickListener;
import app.dialog2.DialogActionListener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.king.logx.LogX;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.AutoScrollTextView;
import com.xm.browser.util.JsonUtils;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.xmvpbase.basemvp.BaseMvpActivity;

import java.util.HashMap;

import app.browser.history.MultiActionTask;

import com.bumptech.glide.request.RequestOptions;

import browser.download.actions.DialogButtonClickListener;

import app.browser5.DomainUtils;

import com.google.zxing.common.BitMatrix;

public final class ShareDialog extends OnBindView<CustomDialog> {

    public final int type;

    public final BrowserTopBarFragment topBarFragment;

    public ShareDialog(BrowserTopBarFragment browserTopBarFragment, int i) {
        super(i == 1 ? R.layout.dm : R.layout.dk);
        this.type = i;
        this.topBarFragment = browserTopBarFragment;
    }

    @Override
    public final void onBind(CustomDialog baseDialog, View view) {
        int i = this.type;
        BrowserTopBarFragment browserTopBarFragment = this.topBarFragment;
        switch (i) {
            case 0:
                CustomDialog customDialog = (CustomDialog) baseDialog;
                TextView textView = (TextView) view.findViewById(R.id.ul);
                AutoScrollTextView autoScrollTextView = (AutoScrollTextView) view.findViewById(R.id.rs);
                TextView textView2 = (TextView) view.findViewById(R.id.sc);
                TextView textView3 = (TextView) view.findViewById(R.id.s3);
                TextView textView4 = (TextView) view.findViewById(R.id.s6);
                String currentDomain = DomainUtils.getCurrentDomain();
                textView.setText(browserTopBarFragment.activity.getString(R.string.hc, new Object[]{currentDomain}));
                // A one-element array is used as a mutable holder shared by the task and the
                // listeners. It starts as null, so a click that comes before the task fills it
                // sees null.
                String[] strArr = {null};
                JsonUtils.runOnMainThread(new PlayerUiTask(25, currentDomain, new MultiActionTask(strArr, autoScrollTextView, 11)));
                textView2.setOnClickListener(new DialogActionListener(currentDomain, customDialog, strArr));
                textView3.setOnClickListener(new MenuClickListener(customDialog, strArr));
                textView4.setOnClickListener(new DialogActionListener(this, strArr, customDialog, 10));
                break;
            default:
                CustomDialog customDialog2 = (CustomDialog) baseDialog;
                ImageView imageView = (ImageView) view.findViewById(R.id.ib);
                TextView textView5 = (TextView) view.findViewById(R.id.tz);
                String userAgent = MultiWindowManager.getCurrentWindow().getCurrentPage().getUserAgent();
                HashMap map = new HashMap();
                // Hints: UTF-8 text, the highest error-correction level H, and a quiet zone of one
                // module.
                map.put(EncodeHintType.CHARACTER_SET, "utf-8");
                map.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                map.put(EncodeHintType.MARGIN, 1);
                Bitmap bitmapCreateBitmap = null;
                try {
                    BitMatrix encodeResultEncodeQrMatrix = CommonUtils.encodeQrMatrix(userAgent, map);
                    // 360000 is 600 × 600, stored row by row: pixel (x, y) sits at y*600 + x, so
                    // (5, 2) maps to index 1205.
                    int[] iArr = new int[360000];
                    for (int i2 = 0; i2 < 600; i2++) {
                        for (int i3 = 0; i3 < 600; i3++) {
                            // The matrix is read as get(x, y) with i3 as the column and i2 as the
                            // row, matching the row-major index.
                            if (encodeResultEncodeQrMatrix.get(i3, i2)) {
                                // -16777216 is opaque black (0xFF000000) for set modules, and -1
                                // is opaque white (0xFFFFFFFF) for the rest.
                                iArr[(i2 * 600) + i3] = -16777216;
                            } else {
                                iArr[(i2 * 600) + i3] = -1;
                            }
                        }
                    }
                    bitmapCreateBitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
                    // The stride of 600 equals the width, so each row of the array fills one
                    // bitmap row.
                    bitmapCreateBitmap.setPixels(iArr, 0, 600, 0, 0, 600, 600);
                } catch (Exception e) {
                    // Any failure in encoding or bitmap creation is logged as a warning and leaves
                    // the bitmap null, which is then passed to Glide and the listener.
                    LogX.w(e);
                    bitmapCreateBitmap = null;
                }
                // Wrapped in a one-element array so the click listener shares the same bitmap
                // reference.
                Bitmap[] bitmapArr = {bitmapCreateBitmap};
                Glide.with((BaseMvpActivity) browserTopBarFragment.activity).load(bitmapArr[0]).apply(new RequestOptions().format(DecodeFormat.DEFAULT)).into(imageView);
                textView5.setOnClickListener(new DialogButtonClickListener(this, customDialog2, bitmapArr, userAgent, 1));
                break;
        }
    }
}
