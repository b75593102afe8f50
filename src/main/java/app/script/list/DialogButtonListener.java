/*
 * Handles the two buttons of the import-choice dialog. Both dismiss that dialog first. Code 0 then
 * opens a second ScriptActionDialog with layout type 1, where the user types a script link. Every
 * other code launches the system document picker from the script list activity. The owner gives
 * access to the presenter, whose view and activity the two branches use.
 */
package app.script.list;

import android.content.Intent;
import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_script_list.MainScriptListActivity;

/**
 * 对话框按钮点击监听器，处理脚本导入对话框中各按钮的点击事件
 * 支持从链接导入和从文件导入两种操作
 */
public final class DialogButtonListener implements View.OnClickListener {

    /** 按钮点击操作标识 */
    public final int action;

    /** 关联的脚本操作对话框 */
    public final ScriptActionDialog owner;

    /** 关联的自定义对话框 */
    public final CustomDialog dialog;

    /**
     * 构造函数，初始化对话框按钮点击监听器
     *
     * @param owner 关联的脚本操作对话框
     * @param dialog 关联的自定义对话框
     * @param action 按钮点击操作标识
     */
    public DialogButtonListener(ScriptActionDialog owner, CustomDialog dialog, int action) {
        this.action = action;
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * 处理按钮点击事件
     *
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {

        // Java tests case 0 first whatever the textual order, so default catches every other code;
        // ScriptActionDialog passes 1 for the file button.
        switch (action) {
            default:
                // 关闭当前对话框
                dialog.dismiss();

                // 打开文件选择器，允许用户选择文件导入脚本
                MainScriptListActivity activity = (MainScriptListActivity) owner.fragment.view;
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                activity.startActivityForResult(intent, 2001);
                break;
            case 0:
                // 关闭当前对话框
                dialog.dismiss();

                // 获取脚本列表Presenter实例
                ScriptListFragment fragment = owner.fragment;

                // 创建链接输入对话框，允许用户输入脚本链接
                CustomDialog customDialog = CustomDialog.build(new ScriptActionDialog(fragment, 1));
                customDialog.setMaskColor(fragment.activity.getResources().getColor(R.color.b6));
                customDialog.refreshUI();
                customDialog.setEnterAnimResId(R.anim.q);
                customDialog.setExitAnimResId(R.anim.r);
                customDialog.show(fragment.activity);
                break;
        }
    }
}
