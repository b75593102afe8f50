/*
 * Hides the home fragment's header while a horizontal slide is under way and shows it again when
 * the slide is cancelled. Every callback first asks MultiWindowManager whether this fragment is
 * the current page. So slides while another page is showing leave this header alone.
 */
package app.homepage;

import com.pelratia.common_lib.Widget.slide.OnSlideStatueListener;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.fragment.page_default_home.MainPageDefaultHomeFragment;

public final class HomeSlideListener implements OnSlideStatueListener {
    /**
     * The fragment whose header these callbacks toggle; it is fixed at construction.
     */
    public final MainPageDefaultHomeFragment fragment;

    public HomeSlideListener(MainPageDefaultHomeFragment mainPageDefaultHomeFragment) {
        this.fragment = mainPageDefaultHomeFragment;
    }

    @Override // com.pelratia.common_lib.Widget.slide.OnSlideStatueListener
    public final void onCancelSlideLeft() {
        MainPageDefaultHomeFragment mainPageDefaultHomeFragment = this.fragment;
        // Left and right are handled identically; only start versus cancel decides the visibility
        // value.
        if (MultiWindowManager.isCurrentPage(mainPageDefaultHomeFragment)) {
            mainPageDefaultHomeFragment.applyHeaderVisible(true);
        }
    }

    @Override // com.pelratia.common_lib.Widget.slide.OnSlideStatueListener
    public final void onCancelSlideRight() {
        MainPageDefaultHomeFragment mainPageDefaultHomeFragment = this.fragment;
        // A cancel passes true, restoring the header that the start of the slide hid.
        if (MultiWindowManager.isCurrentPage(mainPageDefaultHomeFragment)) {
            mainPageDefaultHomeFragment.applyHeaderVisible(true);
        }
    }

    @Override // com.pelratia.common_lib.Widget.slide.OnSlideStatueListener
    public final void onStartSlideLeft() {
        MainPageDefaultHomeFragment mainPageDefaultHomeFragment = this.fragment;
        // Starting a slide in either direction passes false, hiding the header.
        if (MultiWindowManager.isCurrentPage(mainPageDefaultHomeFragment)) {
            mainPageDefaultHomeFragment.applyHeaderVisible(false);
        }
    }

    @Override // com.pelratia.common_lib.Widget.slide.OnSlideStatueListener
    public final void onStartSlideRight() {
        MainPageDefaultHomeFragment mainPageDefaultHomeFragment = this.fragment;
        if (MultiWindowManager.isCurrentPage(mainPageDefaultHomeFragment)) {
            mainPageDefaultHomeFragment.applyHeaderVisible(false);
        }
    }
}
