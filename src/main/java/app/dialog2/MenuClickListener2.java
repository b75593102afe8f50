/*
 * Click handler for a web page menu entry whose mode chooses between two actions. Mode 0 builds a
 * CustomDialog around SniffVideoDialog and shows it over the page's activity. Any other mode
 * switches the current browser window to reader mode. It stores the page's parse result in the
 * shared ParseResultCache under a fresh key, reloads and detaches the current window, then appends
 * a MainPageReaderModeFragment. That fragment gets the reader URL, the window id and the cache key
 * through its arguments bundle.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.View;

import app.browser.BrowserUiBroadcast;
import window.BrowserWindow;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.parse_mode.parse_result.ParseResultCache;
import com.xm.plugin_browser.parse_mode.parse_result.ParseResultReaderModel;
import com.xm.plugin_browser.ui.fragment.page_reader_mode.MainPageReaderModeFragment;

public final class MenuClickListener2 implements View.OnClickListener {

    /**
     * Chooses the action: 0 opens the video sniff dialog, and every other value opens reader mode.
     */
    public final int mode;

    public final WebPageFragment presenter;

    public MenuClickListener2(WebPageFragment presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        switch (mode){
            // 嗅探
            case 0: {
                // The dialog content binds against this same presenter, so its list shows this
                // page's sniffed media.
                CustomDialog dialog =CustomDialog.build(new SniffVideoDialog(this.presenter));
                dialog.setMaskColor(this.presenter.getActivity().getResources().getColor(R.color.b6));
                dialog.refreshUI();
                dialog.setEnterAnimResId(R.anim.n);
                dialog.setExitAnimResId(R.anim.o);
                dialog.show(this.presenter.getActivity());
            }
            break;
            // 阅读模式
            default: {
                // Creates the shared cache on first use. The model itself goes into the static
                // cache map, not into the instance.
                if(ParseResultCache.instance == null) ParseResultCache.instance = new ParseResultCache();
                // 解析结果存入全局缓存，通过 key 传给阅读模式页面
                ParseResultCache instance = ParseResultCache.instance;
                ParseResultReaderModel resultReaderModel = this.presenter.parseResultModel;
                instance.getClass();
                // The key is "parse_key_" followed by the current epoch milliseconds. Two clicks
                // in the same millisecond give the same key, and the second put replaces the first
                // model.
                String key = "parse_key_" + System.currentTimeMillis();
                ParseResultCache.cache.put(key, resultReaderModel);

                BrowserWindow currentWindow = MultiWindowManager.getCurrentWindow();
                // Reloads the current page at its own URL before the window is detached.
                currentWindow.getCurrentPage().loadUrl(currentWindow.getCurrentPage().getUrl());
                currentWindow.detach();
                // The window id is read only after detach, so the reader page receives the id of
                // the detached window.
                long windowsId = currentWindow.tag;
                // 传递参数
                MainPageReaderModeFragment fragment = new MainPageReaderModeFragment();
                Bundle args = new Bundle();
                // "xm:reader" is the URL given to the reader fragment, together with the window id
                // and the cache key it uses to look up the stored model.
                args.putString("PARAMS_URL", "xm:reader");
                args.putLong("PARAMS_WINDOW", windowsId);
                args.putString("PARAMS_KEY", key);
                fragment.setArguments(args);
                // The reader page is appended and made current by pointing currentPageIndex at the
                // last index. applySettings then runs on the updated window.
                currentWindow.addPage(fragment);
                currentWindow.currentPageIndex = currentWindow.pages.size() - 1;
                BrowserUiBroadcast.applySettings(currentWindow);

            }
            break;
        }
    }

}
