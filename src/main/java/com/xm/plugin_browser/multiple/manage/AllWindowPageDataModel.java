/*
 * Plain snapshot of every browser window and its pages, in the shape restoreWindows reads back
 * from JSON to rebuild windows in their saved order. Constructors and setters store values as
 * given and getters return them as stored, so lists are shared by reference.
 */
package com.xm.plugin_browser.multiple.manage;

import java.util.List;

public class AllWindowPageDataModel {
    /**
     * Index of the selected window; restoreWindows assigns it directly to currentWindowIndex.
     */
    private int windowPos;
    private List<WindowList> windowList;

    public AllWindowPageDataModel(int windowPos, List<WindowList> windowList) {
        this.windowPos = windowPos;
        this.windowList = windowList;
    }

    public List<WindowList> getWindowList() {
        return windowList;
    }

    public int getWindowPos() {
        return windowPos;
    }

    public void setWindowList(List<WindowList> windowList) {
        this.windowList = windowList;
    }

    public void setWindowPos(int windowPos) {
        this.windowPos = windowPos;
    }

    public static class WindowList {
        /**
         * Index of the selected page within pageList; it is restored as the window's
         * currentPageIndex without a range check.
         */
        private int pagePos;
        /**
         * Window tag, restored unchanged so findWindowByTag can locate the rebuilt window by it.
         */
        private long tag;
        private List<Page> pageList;

        public WindowList(int pagePos, long tag, List<Page> pageList) {
            this.pagePos = pagePos;
            this.tag = tag;
            this.pageList = pageList;
        }

        public List<Page> getPageList() {
            return pageList;
        }

        public int getPagePos() {
            return pagePos;
        }

        public long getTag() {
            return tag;
        }

        public void setPageList(List<Page> pageList) {
            this.pageList = pageList;
        }

        public void setPagePos(int pagePos) {
            this.pagePos = pagePos;
        }

        public void setTag(long tag) {
            this.tag = tag;
        }

        public static class Page {
            /**
             * A null url or the value xm:homepage is restored as the default home page instead of
             * a web-view page.
             */
            private String url;
            private long tag;
            /**
             * Passed as the third argument when the web-view fragment is recreated during restore.
             */
            private String header;

            public Page(String url, long tag, String header) {
                this.url = url;
                this.tag = tag;
                this.header = header;
            }

            public String getHeader() {
                return header;
            }

            public long getTag() {
                return tag;
            }

            public String getUrl() {
                return url;
            }

            public void setHeader(String header) {
                this.header = header;
            }

            public void setTag(long tag) {
                this.tag = tag;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
