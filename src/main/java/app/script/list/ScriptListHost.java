package app.script.list;

import app.mvp.view.ActivityView;

/**
 * 脚本列表Activity的View接口
 */
public interface ScriptListHost extends ActivityView {
}
