/*
 * Plain public-field holder for splash ad settings; unless set later, splashAd starts at 0 and
 * isAllSplashEnable at false.
 */
package com.xm.plugin_browser.config.model;

public class SplashAdConfigModel {
    public int splashAd = 0;
    public boolean isAllSplashEnable = false;
    public boolean isSplashHighEnable;
    public boolean isSplashLowEnable;
    public boolean isSplashShockEnable;
    public String splashAdCode;
    public int versionCodeSplash;
}
