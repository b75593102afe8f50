/*
 * Handles the script list's top-bar clicks. Code 0 finishes the MainScriptListActivity that is the
 * presenter's view. Any other code, which the presenter uses for its import button, opens the
 * import-choice dialog anchored to that button.
 */
package app.script.list;

import android.view.View;

import app.util2.AppUtils;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_script_list.MainScriptListActivity;

/**
 * 脚本列表点击事件监听器
 * 处理脚本列表界面的各种点击操作，包括返回和导入按钮的点击事件
 */
public final class ScriptListClickListener implements View.OnClickListener {
    /**
     * 事件类型标识
     */
    public final int action;

    /**
     * 关联的脚本列表Presenter
     */
    public final ScriptListFragment fragment;

    /**
     * 创建脚本列表点击事件监听器实例
     *
     * @param fragment 关联的脚本列表Presenter实例
     * @param action 事件类型标识
     */
    public ScriptListClickListener(ScriptListFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    /**
     * 处理点击事件
     *
     * @param view 被点击的视图
     */
    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                // 处理返回按钮点击事件 - 关闭脚本列表界面
                ((MainScriptListActivity) fragment.view).finish();
                break;
            default:
                // 处理导入按钮点击事件 - 显示脚本操作选项对话框（从链接或从文件）
                CustomDialog dialog = CustomDialog.build(new ScriptActionDialog(fragment, 0));
                dialog.setMaskColor(fragment.activity.getResources().getColor(R.color.b6));
                dialog.refreshUI();
                dialog.setEnterAnimResId(R.anim.q);
                dialog.setExitAnimResId(R.anim.r);
                dialog.setAlignBaseViewGravity(fragment.importButton, 83);
                dialog.getBaseViewMargin()[2] = -AppUtils.dpToPx(fragment.activity, 24.0f);
                dialog.refreshUI();
                dialog.show(fragment.activity);
                break;
        }
    }
}
