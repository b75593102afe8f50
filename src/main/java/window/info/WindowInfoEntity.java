/*
 * Plain holder for one browser window's page title, URL, icon as Base64 text and as an int, its
 * selected and finished flags, and a list of block records, with toString printing every field.
 */
package window.info;

import java.util.List;

/**
 * 浏览器窗口信息
 */
public final class WindowInfoEntity {
    public String currentPageTitle;
    public String currentPageUrl;
    public String currentPageIconBase64;
    public int currentPageIcon;
    public boolean isSelect;
    public boolean isFinish;
    /**
     * A raw List, so its elements are untyped and toString relies on each element's own toString.
     */
    public List adblockBlockInfoModels;

    @Override
    public String toString() {
        return "WindowInfoEntity{" +
                "currentPageTitle='" + currentPageTitle + '\'' +
                ", currentPageUrl='" + currentPageUrl + '\'' +
                ", currentPageIconBase64='" + currentPageIconBase64 + '\'' +
                ", currentPageIcon=" + currentPageIcon +
                ", isSelect=" + isSelect +
                ", isFinish=" + isFinish +
                ", adblockBlockInfoModels=" + adblockBlockInfoModels +
                '}';
    }
}
