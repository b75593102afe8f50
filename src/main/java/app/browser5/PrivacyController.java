/*
 * Answers the ad SDK's permission questions with fixed values. Android ID, location, phone state,
 * Wi-Fi state and external writes are allowed, while audio recording and alist are not. The
 * restricted flag, set at construction, changes only userPrivacyConfig.
 */
package app.browser5;

import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.Map;

import app.util.MathUtils;

public final class PrivacyController extends TTCustomController {
    public final boolean restricted;

    public PrivacyController(boolean restricted) {
        this.restricted = restricted;
    }

    @Override
    public final boolean alist() {
        return false;
    }

    @Override
    public final boolean isCanUseAndroidId() {
        return true;
    }

    @Override
    public final boolean isCanUseLocation() {
        return true;
    }

    @Override
    public final boolean isCanUsePermissionRecordAudio() {
        return false;
    }

    @Override
    public final boolean isCanUsePhoneState() {
        return true;
    }

    @Override
    public final boolean isCanUseWifiState() {
        return true;
    }

    @Override
    public final boolean isCanUseWriteExternal() {
        return true;
    }

    @Override
    public final Map userPrivacyConfig() {
        // When restricted, returns a map with "mcod" set to "0"; otherwise returns the SDK's
        // default configuration.
        return this.restricted ? MathUtils.mapOf("mcod", "0") : super.userPrivacyConfig();
    }
}
