package toast;

import app.util2.AppUtils;

/**
 * Short toasts; the one implementation is AppUtils.showToast.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(String message) {
        AppUtils.showToast(message);
    }
}
