/*
 * Plain public-field holder for new-version details and whether the update is forced.
 */
package com.xm.plugin_browser.config.model;

public class AppUpdateModel {
    public int appUpdate;
    public String newVersionName;
    public int newVersionCode;
    /**
     * 强制更新
     */
    public boolean forceUpdate;
    public String newVersionInfo;
}
