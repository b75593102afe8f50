package app.script.list;

import app.mvp.base.ActivityLifecycle;

/**
 * 脚本列表页面的Presenter接口
 */
public interface ScriptListPage extends ActivityLifecycle {
}
