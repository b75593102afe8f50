/*
 * Loads a reward video and shows it as soon as it is cached, or shows a failure toast on a load
 * error. The ad is written to slot 0 of a one-element array shared with the caller, once at load
 * and again at caching, so the caller can reach the current ad.
 */
package app.browser5;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.xm.plugin_browser.ui.activity.main_setting.MainSettingActivity;

import app.browser.host.ActionDispatcher;
import app.util2.AppUtils;

public final class RewardVideoLoader implements TTAdNative.RewardVideoAdListener {
    public final ActionDispatcher host;
    public final TTRewardVideoAd[] adHolder;
    public final Activity activity;

    public RewardVideoLoader(ActionDispatcher host, TTRewardVideoAd[] adHolder, Activity activity) {
        this.host = host;
        this.adHolder = adHolder;
        this.activity = activity;
    }

    @Override
    public final void onError(int code, String message) {
        ((MainSettingActivity) this.host.target).getClass();
        AppUtils.showToast("广告加载失败,稍后再试");
    }

    @Override
    public final void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        this.adHolder[0] = ad;
    }

    @Override
    public final void onRewardVideoCached() {
    }

    @Override
    public final void onRewardVideoCached(TTRewardVideoAd ad) {
        // The no-argument overload does nothing, so playback starts only from this overload and
        // only for a non-null ad.
        if (ad == null) {
            return;
        }
        // The listener is attached before showRewardVideoAd so that events from playback reach it.
        ad.setRewardAdInteractionListener(new RewardInteractionListener(this));
        ad.showRewardVideoAd(this.activity);
        this.adHolder[0] = ad;
    }
}
