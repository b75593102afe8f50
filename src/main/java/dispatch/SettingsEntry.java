/*
 * Pairs an integer value with a type tag. One constructor parses a status line and keeps its
 * numeric code, and statusText maps a few codes to reason phrases. As an ActionHandler, stop
 * writes the value to MMKV under a key chosen by type and then posts a matching event through
 * MultiTaskDispatcher. start2 has no cases, so it does nothing for any type.
 */
package dispatch;

import com.tencent.mmkv.MMKV;

import java.util.StringTokenizer;

import app.model3.SpacerMarker;
import app.model3.ZeroMarker;
import app.model3.OctetMarker;
import app.model3.LabelFlag;
import app.model3.StatusFlag;
import app.model3.TailMarker;

import app.browser.main3.ActionHandler;
import app.browser.main3.MultiTaskDispatcher;

import logging.ErrorLogger;

public final class SettingsEntry implements ActionHandler {

    public final int type;
    public int value;

    public SettingsEntry(int value, int type) {
        this.type = type;
        this.value = value;
    }

    /**
     * Parses a status line such as "HTTP/1.1 200 OK" and keeps its status code.
     */
    public SettingsEntry(String in) {
        // Entries parsed from a status line always get type 1, and stop files that type under the
        // default branch.
        this.type = 1;
        this.value = 0;
        try {
            StringTokenizer resp = new StringTokenizer(in, " ");
            // Input with fewer than two space-separated tokens, such as "HTTP/1.1", leaves value
            // at 0.
            if (resp.hasMoreTokens()) {
                String protocol = resp.nextToken();
                if (resp.hasMoreTokens()) {
                    String statusCode = resp.nextToken();
                    int status = 0;
                    try {
                        // A non-numeric code such as "abc" is swallowed here, so status stays 0
                        // and so does value.
                        status = Integer.parseInt(statusCode);
                    } catch (Exception e) {
                    }

                    this.value = status;
                    String statusName = "";
                    // Tokens after the code, such as "Not Found" in "HTTP/1.1 404 Not Found", are
                    // joined into statusName, which is only a local variable.
                    while (resp.hasMoreTokens()) {
                        if (statusName.length() >= 0) {
                            statusName += " ";
                        }
                        statusName += resp.nextToken();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception raised while tokenizing is logged rather than thrown, so the object is
            // still built with value 0.
            ErrorLogger.logException(e);
        }
    }

    /**
     * Only the listed codes have a phrase; any other code, such as 301, returns an empty string.
     */
    public static final String statusText(int statusCode) {
        switch (statusCode) {
            case 100:
                return "Continue";
            case 200:
                return "OK";
            case 206:
                return "Partial Content";
            case 400:
                return "Bad Request";
            case 404:
                return "Not Found";
            case 412:
                return "Precondition Failed";
            case 416:
                return "Invalid Range";
            case 500:
                return "Internal Server Error";
            default:
                return "";
        }
    }


    private final void reset1() {
    }

    private final void reset2() {
    }

    private final void reset3() {
    }

    private final void reset4() {
    }
    
    private final void reset5() {
    }
    
    private final void reset6() {
    }

    @Override
    public void start2() {
        switch (this.type) {
            
        }
    }

    /**
     * Stores the value under the setting key for this type and posts the matching change event.
     */
    @Override
    public void stop() {
        // Types 2 through 6 each have their own key. Every other type, including 1, writes
        // SETTINGS_FONT_SIZE and posts a TailMarker.
        switch (type) {
            case 2:
                MMKV.defaultMMKV().encode("TOOLS_DARK_MODE", this.value);
                MultiTaskDispatcher.getInstance().handleEvent(new OctetMarker());
                break;
            case 3:
                MMKV.defaultMMKV().encode("SETTINGS_SSL_TIP", this.value);
                MultiTaskDispatcher.getInstance().handleEvent(new SpacerMarker());
                break;
            case 4:
                MMKV.defaultMMKV().encode("SETTINGS_VIEW_MODE", this.value);
                MultiTaskDispatcher.getInstance().handleEvent(new ZeroMarker());
                break;
            case 5:
                MMKV.defaultMMKV().encode("SETTINGS_UA", this.value);
                MultiTaskDispatcher.getInstance().handleEvent(new StatusFlag(null, true));
                break;
            case 6:
                MMKV.defaultMMKV().encode("SETTINGS_DESKTOP_UA", this.value);
                MultiTaskDispatcher.getInstance().handleEvent(new LabelFlag(null, true));
                break;
            default:
                MMKV.defaultMMKV().encode("SETTINGS_FONT_SIZE", this.value);
                MultiTaskDispatcher.getInstance().handleEvent(new TailMarker());
                break;
        }
    }

}
