/*
 * Each click, whatever the view, posts a new SettingsActions with code 14 through
 * FragmentPresenter.toObservable.
 */
package app.reader.ui;

import app.mvp.base.FragmentPresenter;

import android.view.View;

import app.browser3.SettingsActions;

/**
 * 阅读器按钮点击监听器
 * 点击时发送设置动作
 */
public final class ReaderShareClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        FragmentPresenter.toObservable(new SettingsActions(14));
    }
}
