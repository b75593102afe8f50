/*
 * Decodes a piece of text and shows the outcome for either a WebPageFragment (type 0) or a
 * BrowserFragment (any other type). stop() fills decodedBase64, decodedUrl and the two flags, and
 * start2() only reads them, so results appear only after stop() has run. Before that, both flags
 * are still false and the R.string.km toast is shown. A Base64 result takes priority over a
 * URL-decoded one when both apply.
 */
package app.dialog2;

import android.text.TextUtils;

import app.browser.host.BrowserFragment;
import app.browser.main3.ActionHandler;
import app.util2.AppUtils;

import com.mingzhisoft.browser.R;

public final class DecodeTask implements ActionHandler {

    /**
     * Holds the Base64 decoding of text. For type 0 it is also URL-decoded, but only when the
     * Base64 step changed the text.
     */
    public String decodedBase64;
    public String decodedUrl;
    public final int type;
    public final Object owner;
    public final String text;
    /**
     * Set only when decoding gave a non-empty result that differs from text, so input that cannot
     * be decoded or comes back unchanged leaves the flag false.
     */
    public boolean isBase64;
    public boolean isUrlDecoded;

    public DecodeTask(Object owner, String text, int type) {
        this.type = type;
        this.owner = owner;
        this.text = text;
        this.isBase64 = false;
        this.isUrlDecoded = false;
    }

    @Override
    public void start2() {
        switch (type) {
            case 0: {
                WebPageFragment webPageFragment = (WebPageFragment) owner;

                // Base64 is checked first, so text that both decodings change shows only the
                // Base64 dialog.
                if (isBase64) {
                    String base = "Base64";
                    WebPageFragment.showTextDialog(webPageFragment, base, decodedBase64);
                } else if (isUrlDecoded) {
                    String urlDecode = "UrlDecode";
                    WebPageFragment.showTextDialog(webPageFragment, urlDecode, decodedUrl);
                } else {
                    webPageFragment.getActivity();
                    String string = webPageFragment.getActivity().getString(R.string.km);
                    AppUtils.showToast(string);
                }
                break;
            }
            default: {
                BrowserFragment browserFragment = (BrowserFragment) owner;

                if (isBase64) {
                    String base64 = "Base64";
                    BrowserFragment.showUrlDialog(browserFragment, base64, decodedBase64);
                } else if (isUrlDecoded) {
                    String urlDecode = "UrlDecode";
                    BrowserFragment.showUrlDialog(browserFragment, urlDecode, decodedUrl);
                } else {
                    String string = browserFragment.activity.getString(R.string.km);
                    AppUtils.showToast(string);
                }
                break;
            }
        }
    }

    // Tries Base64 and URL decoding of the text and records which one changed it
    @Override
    public void stop() {
        switch (type) {
            case 0: {
                String string = text;

                // Empty or null text skips decoding, leaving both results null and both flags
                // false, which start2() turns into the toast.
                if (!TextUtils.isEmpty(string)) {
                    decodedBase64 = AppUtils.base64Decode(string);

                    if (!TextUtils.isEmpty(decodedBase64) && !TextUtils.equals(string, decodedBase64)) {
                        // Only the type 0 branch URL-decodes the Base64 output as well. The check
                        // above compares the plain Base64 output against text, not the result of
                        // this second step.
                        decodedBase64 = AppUtils.urlDecode(decodedBase64);
                        isBase64 = true;
                    }

                    decodedUrl = AppUtils.urlDecode(string);

                    if (!TextUtils.isEmpty(decodedUrl) && !TextUtils.equals(string, decodedUrl)) {
                        isUrlDecoded = true;
                    }
                }
                break;
            }
            default: {
                String string = text;

                if (!TextUtils.isEmpty(string)) {
                    decodedBase64 = AppUtils.base64Decode(string);

                    if (!TextUtils.isEmpty(decodedBase64) && !TextUtils.equals(string, decodedBase64)) {
                        isBase64 = true;
                    }

                    decodedUrl = AppUtils.urlDecode(string);

                    if (!TextUtils.isEmpty(decodedUrl) && !TextUtils.equals(string, decodedUrl)) {
                        isUrlDecoded = true;
                    }
                }
                break;
            }
        }
    }
}
