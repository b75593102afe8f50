package com.xm.plugin_browser.config.model;

/**
 * desc   : versionCode 记录表
 */
public class VersionCodeModel {
    /**
     * Holds one stored version code for splash ad config and one for app update config.
     */
    public int splashAd;
    public int appUpdate;
}
