// Stand-in for the resource class of the GroMore ad SDK (com.bytedance.gromore), which cannot be
// had here; its one called colour points at the app's own accent colour.
package com.bytedance.gromore;

public final class R {
    public static final class color {
        public static final int colorAccent = com.mingzhisoft.browser.R.color.colorAccent;
    }
}
