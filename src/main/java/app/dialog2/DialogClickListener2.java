/*
 * Handles one button of a URL dialog by dismissing the dialog and then either loading a URL into a
 * fragment's webView or opening it in a new window through MultiWindowManager. The type decides
 * which kind of owner the URL is read from and how the dialog is cast. Types 0, 3, 4 and 5 cast to
 * CustomDialog and so need the first constructor, while types 1 and 2 cast to XMCustomDialog and
 * need the second.
 */
package app.dialog2;

import android.view.View;

import app.browser.host.BrowserFragment;

import com.bumptech.glide.a000O0o000O0o;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.pelratia.common_lib.Widget.XMCustomDialog;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;

public final class DialogClickListener2 implements View.OnClickListener {

    public final int type;
    public final Object owner;
    public final Object dialog;
    // true when the text is used as a URL as is, false when it has to be resolved first
    public final boolean raw;

    /**
     * The OnBindView is stored as owner and the CustomDialog as dialog. onClick casts both back
     * per type, so the owner must match the branch; for example, type 3 needs a DialogBindView.
     */
    public DialogClickListener2(OnBindView dialog, CustomDialog owner, boolean isRaw, int type) {
        this.type = type;
        this.owner = dialog;
        this.dialog = owner;
        this.raw = isRaw;
    }

    public DialogClickListener2(XMCustomDialog.OnViewConfigListener owner, boolean isRaw, XMCustomDialog dialog, int type) {
        this.type = type;
        this.owner = owner;
        this.raw = isRaw;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0: {
                UrlDialogBinder urlDialogBinder = (UrlDialogBinder) owner;
                String url = urlDialogBinder.url;
                ((CustomDialog) dialog).dismiss();

                // With raw true, the binder's url is opened unchanged. With raw false, the url is
                // handed with the WebPageFragment's activity to a helper, and whatever the helper
                // returns is opened.
                if (raw) {
                    MultiWindowManager.addUrlWindow(url);
                } else {
                    url = a000O0o000O0o.a00oo000oo0(((WebPageFragment) urlDialogBinder.owner).getActivity(), url);
                    MultiWindowManager.addUrlWindow(url);
                }
                break;
            }
            case 1: {
                PageMenuConfigurer pageMenuConfigurer = (PageMenuConfigurer) owner;
                String targetUrl = pageMenuConfigurer.url;

                // In the configurer branches, raw chooses the target rather than the form of the
                // URL. True reloads the host's current webView and false adds a window; no
                // resolution happens in either case, and the dialog is dismissed only after the
                // load starts.
                if (raw) {
                    pageMenuConfigurer.host.webView.loadUrl(targetUrl);
                } else {
                    MultiWindowManager.addUrlWindow(targetUrl);
                }

                ((XMCustomDialog) dialog).dismiss();
                break;
            }
            case 2: {
                BookmarkMenuConfigurer bookmarkMenuConfigurer = (BookmarkMenuConfigurer) owner;
                String targetUrl = bookmarkMenuConfigurer.url;

                if (raw) {
                    bookmarkMenuConfigurer.host.webView.loadUrl(targetUrl);
                } else {
                    MultiWindowManager.addUrlWindow(targetUrl);
                }

                ((XMCustomDialog) dialog).dismiss();
                break;
            }
            case 3: {
                DialogBindView dialogBindView = (DialogBindView) owner;
                String url = (String) dialogBindView.payload;
                ((CustomDialog) dialog).dismiss();

                if (raw) {
                    MultiWindowManager.addUrlWindow(url);
                } else {
                    url = a000O0o000O0o.a00oo000oo0(((WebPageFragment) dialogBindView.owner).getActivity(), url);
                    MultiWindowManager.addUrlWindow(url);
                }
                break;
            }
            // Unlike case 0, the URL stays in the BrowserFragment's existing webView instead of
            // opening in a new window.
            case 4: {
                UrlDialogBinder urlDialogBinder = (UrlDialogBinder) owner;
                ((CustomDialog) dialog).dismiss();

                if (raw) {
                    ((BrowserFragment) urlDialogBinder.owner).webView.loadUrl(urlDialogBinder.url);
                } else {
                    String url = a000O0o000O0o.a00oo000oo0(((BrowserFragment) urlDialogBinder.owner).activity, urlDialogBinder.url);
                    ((BrowserFragment) urlDialogBinder.owner).webView.loadUrl(url);
                }
                break;
            }
            // Reached from DialogBindView's type 4 branch, which passes type 5. Any other unknown
            // type also lands here and needs a DialogBindView whose owner is a BrowserFragment.
            default: {
                DialogBindView dialogBindView = (DialogBindView) owner;
                ((CustomDialog) dialog).dismiss();

                if (raw) {
                    ((BrowserFragment) dialogBindView.owner).webView.loadUrl((String) dialogBindView.payload);
                } else {
                    String url = a000O0o000O0o.a00oo000oo0(((BrowserFragment) dialogBindView.owner).activity, (String) dialogBindView.payload);
                    ((BrowserFragment) dialogBindView.owner).webView.loadUrl(url);
                }
                break;
            }
        }
    }
}
