package app.dialog2;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;

import app.util2.AppUtils;

/**
 * Click handler for buttons inside CustomDialogs, picked by kind: 6 opens a new home window from
 * the window switcher; the (dialog, holder) form copies the text held in holder[0] (the cookies
 * of the cookie dialog); 0 and 3 copy the link of a download dialog (DialogBindView types 0/3),
 * 1 and 4 copy the text of a text dialog (DialogBindView types 1/4), 2 clears the sniffed media
 * list (SniffVideoDialog).
 */
public final class MenuClickListener implements View.OnClickListener {
    public final Object owner;
    public final CustomDialog dialog;
    public final int kind;
    public final String[] holder;

    public MenuClickListener(Object owner, CustomDialog dialog, int kind) {
        this.owner = owner;
        this.dialog = dialog;
        this.kind = kind;
        this.holder = null;
    }

    public MenuClickListener(CustomDialog dialog, String[] holder) {
        this.owner = null;
        this.dialog = dialog;
        this.kind = -1;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case -1:
                // Copies what the background task stored; nothing is copied before it arrives.
                if (this.holder[0] != null) {
                    AppUtils.copyToClipboard(view.getContext(), "cookie", this.holder[0]);
                }
                this.dialog.dismiss();
                return;
            case 6:
                this.dialog.dismiss();
                MultiWindowManager.addHomeWindow();
                return;
            case 0:
            case 3: {
                VideoInfo videoInfo = (VideoInfo) ((DialogBindView) this.owner).payload;
                AppUtils.copyToClipboard(view.getContext(), videoInfo.url, videoInfo.url);
                AppUtils.showToast(view.getContext().getString(R.string.ml));
                this.dialog.dismiss();
                return;
            }
            case 1:
            case 4: {
                String text = (String) ((DialogBindView) this.owner).payload;
                AppUtils.copyToClipboard(view.getContext(), text, text);
                AppUtils.showToast(view.getContext().getString(R.string.ml));
                this.dialog.dismiss();
                return;
            }
            case 2: {
                WebPageFragment presenter = ((SniffVideoDialog) this.owner).presenter;
                synchronized (presenter.parseTasks) {
                    presenter.parseTasks.clear();
                }
                presenter.leftButton.setVisibility(View.GONE);
                this.dialog.dismiss();
                return;
            }
            default:
                return;
        }
    }
}
