/*
 * Reacts to playback events of a shown reward video on behalf of its RewardVideoLoader. Closing or
 * skipping the video shows the same reward toast, and a video error shows the load-failure toast.
 * The other events do nothing.
 */
package app.browser5;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.xm.plugin_browser.ui.activity.main_setting.MainSettingActivity;

import app.util2.AppUtils;

public final class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    /**
     * Loader that created this listener; its host's target must be a MainSettingActivity, or the
     * casts in the handlers throw.
     */
    public final RewardVideoLoader owner;

    public RewardInteractionListener(RewardVideoLoader owner) {
        this.owner = owner;
    }


    @Override
    public final void onAdClose() {
        ((MainSettingActivity) this.owner.host.target).getClass();
        AppUtils.showToast("获得奖励:特权模式");
    }

    @Override
    public final void onAdShow() {
    }

    @Override
    public final void onAdVideoBarClick() {
    }

    @Override
    public final void onRewardArrived(boolean verified, int rewardType, Bundle extras) {
    }

    @Override
    public final void onRewardVerify(boolean verified, int amount, String name, int code, String message) {
    }

    /**
     * Skipping counts the same as closing: the reward toast appears without waiting for
     * onRewardVerify or onRewardArrived.
     */
    @Override
    public final void onSkippedVideo() {
        ((MainSettingActivity) this.owner.host.target).getClass();
        AppUtils.showToast("获得奖励:特权模式");
    }

    @Override
    public final void onVideoComplete() {
    }

    @Override
    public final void onVideoError() {
        ((MainSettingActivity) this.owner.host.target).getClass();
        AppUtils.showToast("广告加载失败,稍后再试");
    }

}
