package app.util2;

/**
 * Short toasts (the same as toast.ToastUtils); the one implementation is AppUtils.showToast.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(String message) {
        AppUtils.showToast(message);
    }
}
