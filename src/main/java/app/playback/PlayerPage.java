package app.playback;

import app.mvp.base.ActivityPresenter;

import com.mingzhisoft.browser.R;

/**
 * View part of the full-screen player: inflates the player layout into PlayerActivity, which
 * looks its views up in initEvent.
 */
public final class PlayerPage extends ActivityPresenter {
    @Override
    public int getLayoutId() {
        return R.layout.activity_play_video;
    }
}
