// Stand-in for com.king.view.viewfinderview.ViewfinderView (library viewfinderview, used by
// zxing-lite 3.2.0's BarcodeCameraScanActivity), which is not served here. A plain View with only
// the members the app calls (MainQrCodeActivity.initUI): setViewfinderStyle(style) and
// showScanner(); it draws no scan frame.
package com.king.view.viewfinderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    private int viewfinderStyle;
    private boolean scannerShown;

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewfinderStyle(int viewfinderStyle) {
        this.viewfinderStyle = viewfinderStyle;
        invalidate();
    }

    public void showScanner() {
        scannerShown = true;
        setVisibility(VISIBLE);
        invalidate();
    }
}
