package app.util;

import app.util2.AppUtils;

/**
 * Short toasts; the one implementation is app.util2.AppUtils.showToast.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(String message) {
        AppUtils.showToast(message);
    }
}
