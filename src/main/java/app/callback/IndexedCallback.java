package app.callback;

import android.app.Activity;

import com.kongzue.dialogx.dialogs.PopTip;
import com.mingzhisoft.browser.R;

import app.dialog2.SniffItemClickListener;
import app.dialog2.TipDismissListener;
import listener.ResultListener;

/**
 * Result of a task, picked by kind. Kind 13: a download of a sniffed media item was created;
 * a tip offers to open the download list.
 */
public final class IndexedCallback implements ResultListener {
    public final int kind;
    public final Object target;

    public IndexedCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResult(Object result) {
        switch (kind) {
            case 13: {
                // A null result shows no tip.
                Activity activity = ((SniffItemClickListener) target).parent.presenter.getActivity();
                if (result == null || activity == null) {
                    return;
                }
                PopTip tip = PopTip.show(activity.getResources().getString(R.string.hs),
                        activity.getResources().getString(R.string.hr));
                tip.setButton(new TipDismissListener((androidx.fragment.app.FragmentActivity) activity, 2));
                tip.showLong();
                return;
            }
            default:
                return;
        }
    }
}
