/*
 * Finishes a permission prompt that was closed without a button press, treating the close as a
 * refusal. Variant 0 uses a WebPageFragment with an ActionCallback, and any other variant a
 * BrowserFragment with a NavigationCallback. Each acts only if the shared handled flag is still
 * false and the request id still equals the host's requestCounter. It then sets the flag, passes
 * origin, permissions and mode 2 to the host's static helper, and calls onFailure.
 */
package app.dialog2;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.DialogXRunnable;

import java.io.Serializable;
import java.util.ArrayList;

import app.browser.host.BrowserFragment;
import app.browser.host.NavigationCallback;

public final class SerializableDialogListener implements DialogXRunnable<BaseDialog> {
    public final int variant;
    public final String origin;
    public final Object callback;
    public final Object host;
    /**
     * These are declared as Serializable and Object because the two constructors store different
     * kinds of values in them. The run paths cast flags to boolean[] and permissions to ArrayList.
     */
    public final Serializable permissions;
    public final Serializable flags;
    public final int value;

    /**
     * The argument order matches DialogCallbackListener: request id first, then the variant, and
     * the handled array is stored in flags.
     */
    public SerializableDialogListener(int requestId, int variant, Object host, Object callback, String origin, ArrayList permissions, boolean[] handled) {
        this.variant = variant;
        this.host = host;
        this.flags = handled;
        this.value = requestId;
        this.origin = origin;
        this.permissions = permissions;
        this.callback = callback;
    }

    // Treats a dismissal without a button choice as a refusal
    @Override
    public void run(BaseDialog baseDialog) {
        switch (this.variant) {
            case 0: {
                MessageDialog messageDialog = (MessageDialog) baseDialog;
                boolean[] handled = (boolean[]) this.flags;
                if (!handled[0]) {
                    WebPageFragment webPageFragment = (WebPageFragment) this.host;
                    if (this.value == webPageFragment.requestCounter) {
                        // Setting the flag means any other listener that checks this array
                        // afterwards treats the prompt as answered.
                        handled[0] = true;
                        WebPageFragment.shouldSkipThisCall(webPageFragment, this.origin, (ArrayList) this.permissions, 2);
                        ((ActionCallback) this.callback).onFailure();
                    }
                }
                return;
            }
            default: {
                MessageDialog messageDialog = (MessageDialog) baseDialog;
                boolean[] handled = (boolean[]) this.flags;
                if (!handled[0]) {
                    BrowserFragment browserFragment = (BrowserFragment) this.host;
                    if (this.value == browserFragment.requestCounter) {
                        handled[0] = true;
                        BrowserFragment.updatePermissionChoices(browserFragment, this.origin, (ArrayList) this.permissions, 2);
                        ((NavigationCallback) this.callback).onFailure();
                    }
                }
                return;
            }
        }
    }

    public SerializableDialogListener(String str, String str2, int i, String str3, String str4, String str5) {
        this.variant = 1;
        this.origin = str;
        this.flags = str2;
        this.permissions = str3;
        this.callback = str4;
        this.host = str5;
        this.value = i;
    }
}
