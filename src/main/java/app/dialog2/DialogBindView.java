/*
 * Fills the views of a DialogX CustomDialog layout and wires up its buttons; the constructor
 * chooses the layout and type chooses the branch in onBind. The payload is cast per branch:
 * VideoInfo for types 0 and 3, a String for types 1 and 4, DownloadInfo2 for type 2, and
 * EventEntry for type 5 or any other value. Click listeners are given this binder and read owner
 * and payload back from it, as DialogClickListener2 does. For String payloads, the URL check also
 * decides how DialogClickListener2 later opens the text.
 */
package app.dialog2;

import app.mvp.base.MvpView;

import model.EventEntry;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.browser.host.BrowserFragment;
import app.download.serial.DownloadInfo2;
import app.homepage.PageEditFragment;
import app.playback.DialogDismissListener;
import app.util2.AppUtils;
import browser.download.actions.DialogButtonClickListener;
import browser.download.actions.DownloadListFragment;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.AutoScrollTextView;
import com.xm.browser.util.UrlUtils;

public final class DialogBindView extends OnBindView<CustomDialog> {

    /**
     * Selects the onBind branch. The first two constructors fix it, and the last two take it from
     * the caller.
     */
    public final int type;
    public final MvpView owner;
    public final Object payload;

    /**
     * Fixes type 2, so onBind treats the payload as DownloadInfo2 and shows its folder.
     */
    public DialogBindView(DownloadListFragment fragment, DownloadInfo2 info) {
        super(R.layout.cm);
        this.type = 2;
        this.owner = fragment;
        this.payload = info;
    }

    /**
     * Type 5 has no case of its own, so it falls into onBind's default branch, which reads the
     * EventEntry.
     */
    public DialogBindView(PageEditFragment fragment, EventEntry entry) {
        super(R.layout.cs);
        this.type = 5;
        this.owner = fragment;
        this.payload = entry;
    }

    /**
     * owner must be an MvpView, or the cast throws ClassCastException. payload is not checked here
     * and is only cast in onBind, so a type that does not match its payload fails there.
     */
    public DialogBindView(int type, Object owner, Object payload) {
        super(R.layout.cl);
        this.type = type;
        this.owner = (MvpView) owner;
        this.payload = payload;
    }

    /**
     * Takes a String payload, the type that branches 1 and 4 cast to. owner is cast to MvpView as
     * in the constructor above.
     */
    public DialogBindView(Object owner, String payload, int type) {
        super(R.layout.dn);
        this.type = type;
        this.owner = (MvpView) owner;
        this.payload = payload;
    }

    @Override
    public void onBind(CustomDialog dialog, View view) {
        switch (type) {
            case 0: {
                CustomDialog customDialog = (CustomDialog) dialog;
                EditText editText = view.findViewById(R.id.dm);
                VideoInfo videoInfo = (VideoInfo) payload;
                editText.setText(videoInfo.referer);

                TextView tvSize = view.findViewById(R.id.sp);
                long windowId = videoInfo.windowId;
                // windowId is shown as a file size when positive. Zero or a negative value gives a
                // fixed unknown-size label instead, so 0 never reaches formatFileSize.
                String size = windowId <= 0 ? "未知大小" : AppUtils.formatFileSize(windowId);
                tvSize.setText(size);

                ((TextView) view.findViewById(R.id.s_)).setOnClickListener(new MenuClickListener(this, customDialog, 0));
                ((TextView) view.findViewById(R.id.ry)).setOnClickListener(new DismissClickListener(customDialog, 0));
                ((TextView) view.findViewById(R.id.tf)).setOnClickListener(new DialogActionListener(this, customDialog, editText, 0));
                break;
            }
            case 1: {
                CustomDialog customDialog = (CustomDialog) dialog;

                WebPageFragment webPageFragment = (WebPageFragment) owner;
                AutoScrollTextView tvTitle = view.findViewById(R.id.rs);
                TextView tvCancel = view.findViewById(R.id.s3);
                TextView tvConfirm = view.findViewById(R.id.s6);
                TextView tvCreateTab = view.findViewById(R.id.tk);

                tvTitle.getTextView().setText((String) payload);
                tvCancel.setOnClickListener(new DismissClickListener(customDialog, 2));
                tvConfirm.setOnClickListener(new MenuClickListener(this, customDialog, 1));

                // The same result picks the third button's label (h6 or h7) and is passed as raw
                // to DialogClickListener2 type 3. When true, that listener opens the text in a new
                // window as it is; when false, it passes the text through a helper first.
                boolean isValidUrl = UrlUtils.isValidUrl((String) payload);

                if (isValidUrl) {
                    tvCreateTab.setText(webPageFragment.getActivity().getResources().getString(R.string.h6));
                } else {
                    tvCreateTab.setText(webPageFragment.getActivity().getResources().getString(R.string.h7));
                }

                tvCreateTab.setOnClickListener(new DialogClickListener2(this, customDialog, isValidUrl, 3));
                break;
            }
            case 2: {
                CustomDialog customDialog = (CustomDialog) dialog;
                EditText editText = view.findViewById(R.id.dn);
                DownloadInfo2 downloadInfo2 = (DownloadInfo2) payload;
                // Pre-fills the editor with the current folder. The sure button's
                // DialogActionListener is given the EditText itself rather than its text, so the
                // value it can read is whatever is typed by click time.
                editText.setText(downloadInfo2.folder);

                ((TextView) view.findViewById(R.id.ry)).setOnClickListener(new DismissClickListener(customDialog, 12));
                TextView tvSure = view.findViewById(R.id.tf);
                tvSure.setOnClickListener(new DialogActionListener(this, customDialog, editText, 5));
                break;
            }
            case 3: {
                // Builds the same views as case 0; only the numbers handed to the three click
                // listeners differ (3, 14 and 6 instead of 0, 0 and 0).
                CustomDialog customDialog = (CustomDialog) dialog;
                EditText editText = view.findViewById(R.id.dm);
                VideoInfo videoInfo = (VideoInfo) payload;
                editText.setText(videoInfo.referer);

                TextView tvSize = view.findViewById(R.id.sp);
                long windowId = videoInfo.windowId;
                String size = windowId <= 0 ? "未知大小" : AppUtils.formatFileSize(windowId);
                tvSize.setText(size);

                ((TextView) view.findViewById(R.id.s_)).setOnClickListener(new MenuClickListener(this, customDialog, 3));
                ((TextView) view.findViewById(R.id.ry)).setOnClickListener(new DismissClickListener(customDialog, 14));
                ((TextView) view.findViewById(R.id.tf)).setOnClickListener(new DialogActionListener(this, customDialog, editText, 6));
                break;
            }
            case 4: {
                CustomDialog customDialog = (CustomDialog) dialog;

                BrowserFragment browserFragment = (BrowserFragment) owner;
                AutoScrollTextView tvTitle = view.findViewById(R.id.rs);
                TextView tvCancel = view.findViewById(R.id.s3);
                TextView tvConfirm = view.findViewById(R.id.s6);
                TextView tvCreateTab = view.findViewById(R.id.tk);

                tvTitle.getTextView().setText((String) payload);
                tvCancel.setOnClickListener(new DismissClickListener(customDialog, 16));
                tvConfirm.setOnClickListener(new MenuClickListener(this, customDialog, 4));

                // Unlike case 1, the owner is a BrowserFragment and the result goes to
                // DialogClickListener2 type 5. That listener's default branch loads the text into
                // this fragment's own webView instead of adding a window.
                boolean isValidUrl = UrlUtils.isValidUrl((String) payload);

                if (isValidUrl) {
                    androidx.media3.common.a00000o00000o_2.a000Oo000Oo(browserFragment.activity, R.string.h6, tvCreateTab);
                } else {
                    androidx.media3.common.a00000o00000o_2.a000Oo000Oo(browserFragment.activity, R.string.h7, tvCreateTab);
                }

                tvCreateTab.setOnClickListener(new DialogClickListener2(this, customDialog, isValidUrl, 5));
                break;
            }
            default: {
                CustomDialog customDialog = (CustomDialog) dialog;
                EditText etDialogUrlName = view.findViewById(R.id.dp);
                EditText etDialogTitle = view.findViewById(R.id.dn);

                // The title goes into R.id.dn and the URL into R.id.dp. The positive button
                // receives both EditTexts in that order: title first, then URL.
                EventEntry bookmark = (EventEntry) payload;
                etDialogTitle.setText(bookmark.fileName);
                etDialogUrlName.setText(bookmark.sourceUrl);

                ((TextView) view.findViewById(R.id.ry)).setOnClickListener(new DialogDismissListener(customDialog, 7));
                TextView tvPositive = view.findViewById(R.id.tf);
                tvPositive.setOnClickListener(new DialogButtonClickListener(this, customDialog, etDialogTitle, etDialogUrlName, 3));
                break;
            }
        }
    }
}
