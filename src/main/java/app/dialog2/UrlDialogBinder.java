/*
 * Binds the URL dialog's layout for two kinds of owner: type 0 expects a WebPageFragment and any
 * other type a BrowserFragment. Both branches fill the same views: a heading formatted with the
 * page title, the scrolling URL text, and an open-mode label picked by UrlUtils.isValidUrl. They
 * then attach copy, open and open-mode listeners. The branches differ in the action codes they
 * give those listeners and in how the open-mode label is set.
 */
package app.dialog2;

import app.browser.host.BrowserFragment;

import android.view.View;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.AutoScrollTextView;
import com.xm.browser.util.UrlUtils;
import com.xm.xmvpbase.basemvp.BaseMvpActivity;

final public class UrlDialogBinder extends OnBindView<CustomDialog> {
    public final int type;
    /**
     * Held as Object so one binder serves both owner types. onBind casts it according to type, so
     * a mismatch throws ClassCastException.
     */
    public final Object owner;
    public final String title;
    public final String url;

    public UrlDialogBinder(Object owner, String title, String url, int type) {
        // The layout id passed to the superclass is the view that later reaches onBind as v.
        super(R.layout.dl);
        this.type = type;
        this.owner = owner;
        this.title = title;
        this.url = url;
    }

    @Override
    public final void onBind(CustomDialog baseDialog, View v) {
        switch (this.type){
            case 0:
                // 网页
                CustomDialog dlg = (CustomDialog) baseDialog;
                TextView titleTextView = v.findViewById(R.id.ul);
                TextView openMode = v.findViewById(R.id.tk);
                AutoScrollTextView urlText;
                TextView copyText;
                TextView openText;
                urlText = v.findViewById(R.id.rs);
                copyText = v.findViewById(R.id.s3);
                openText = v.findViewById(R.id.s6);

                WebPageFragment fragment = (WebPageFragment)owner;
                // String h5 takes title as a format argument, so the heading shown embeds the page
                // title.
                titleTextView.setText(fragment.getActivity().getString(R.string.h5, title));
                urlText.getTextView().setText(url);
                // 复制链接
                copyText.setOnClickListener(new DismissClickListener(dlg, 1));
                // 打开链接
                openText.setOnClickListener(new DialogActionListener(this, titleTextView, dlg, 1));
                // The validity flag picks the open-mode label, h6 when valid and h7 otherwise, and
                // is also passed to DialogClickListener2 with code 0.
                boolean isValidUrl = UrlUtils.isValidUrl(url);
                if (isValidUrl) {
                    openMode.setText(fragment.getActivity().getResources().getString(R.string.h6));
                } else {
                    openMode.setText(fragment.getActivity().getResources().getString(R.string.h7));
                }
                openMode.setOnClickListener(new DialogClickListener2(this, dlg, isValidUrl, 0));
                break;
            default:
                CustomDialog dlg1 = (CustomDialog) baseDialog;
                TextView titleTextView1 = v.findViewById(R.id.ul);
                TextView openMode1 = v.findViewById(R.id.tk);
                AutoScrollTextView urlText1;
                TextView copyText1;
                TextView openText1;
                urlText1 = v.findViewById(R.id.rs);
                copyText1 = v.findViewById(R.id.s3);
                openText1 = v.findViewById(R.id.s6);
                BrowserFragment fragment1 = (BrowserFragment)owner;
                titleTextView1.setText(fragment1.activity.getString(R.string.h5, title));
                urlText1.getTextView().setText(url);
                // 复制链接
                copyText1.setOnClickListener(new DismissClickListener(dlg1, 15));
                // 打开链接
                openText1.setOnClickListener(new DialogActionListener(this, titleTextView1, dlg1, 7));
                boolean isValidUrl1 = UrlUtils.isValidUrl(url);
                BaseMvpActivity activity1;
                int textRes;
                // Both arms pick the same activity; only the string id differs, h6 for a valid URL
                // and h7 otherwise.
                if (isValidUrl1) {
                    activity1 = fragment1.activity;
                    textRes = R.string.h6;
                } else {
                    activity1 = fragment1.activity;
                    textRes = R.string.h7;
                }
                // The activity, the chosen string id and the label view go to
                // a00000o00000o_2.a000Oo000Oo instead of the direct setText used in the web page
                // branch.
                androidx.media3.common.a00000o00000o_2.a000Oo000Oo(activity1, textRes, openMode1);
                openMode1.setOnClickListener(new DialogClickListener2(this, dlg1, isValidUrl1, 4));
                break;
        }
    }
}
