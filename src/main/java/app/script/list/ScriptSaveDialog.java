/*
 * Supplies the confirmation dialog shown when an imported file looks like a script but does not
 * parse as a user script. It prefills an editable name and a version of 1.0, and hands both
 * fields, with this binder, to the save listener. The binder keeps the activity, the name and two
 * strings from ScriptFileLoader: the file text in scriptUrl and the URI string in scriptContent.
 */
package app.script.list;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_script_list.MainScriptListActivity;

import browser.download.actions.DialogButtonClickListener;

import app.playback.DialogDismissListener;

/**
 * 脚本保存对话框类
 * 用于显示脚本保存选项，允许用户查看或编辑脚本名称和版本号
 */
public final class ScriptSaveDialog extends OnBindView<CustomDialog> {

    /** 主脚本列表活动引用 */
    public final MainScriptListActivity activity;

    /** 脚本名称 */
    public final String scriptName;

    /** 构造时传入的第三个字符串（加载器传入的文件内容） */
    public final String scriptUrl;

    /** 构造时传入的第四个字符串（加载器传入的URI字符串） */
    public final String scriptContent;

    /**
     * 构造函数，初始化脚本保存对话框
     *
     * @param activity 主脚本列表活动引用
     * @param name 脚本名称
     * @param scriptUrl 加载器传入的文件内容
     * @param content 加载器传入的URI字符串
     */
    public ScriptSaveDialog(MainScriptListActivity activity, String name, String scriptUrl, String content) {
        super(R.layout.dd);
        this.activity = activity;
        this.scriptName = name;
        this.scriptUrl = scriptUrl;
        this.scriptContent = content;
    }

    /**
     * 绑定对话框视图和点击事件
     * 设置脚本名称和版本号的默认值，并添加按钮点击事件处理
     *
     * @param dialog 自定义对话框实例
     * @param rootView 对话框根视图
     */
    @Override
    public void onBind(CustomDialog dialog, View rootView) {
        // 获取自定义对话框和视图
        CustomDialog customDialog = (CustomDialog) dialog;
        EditText etName = rootView.findViewById(R.id.dm);
        EditText etVersion = rootView.findViewById(R.id.dq);

        // 设置脚本名称和版本号
        etName.setText(scriptName);
        // The version always starts at 1.0, and both fields stay editable before saving.
        etVersion.setText("1.0");

        // 设置取消按钮点击事件
        TextView cancelButton = rootView.findViewById(R.id.ry);
        cancelButton.setOnClickListener(new DialogDismissListener(customDialog, 4));

        // 设置保存按钮点击事件
        TextView saveButton = rootView.findViewById(R.id.tf);
        // The save listener gets this binder, the dialog and both input fields under code 2;
        // cancel uses DialogDismissListener with code 4.
        saveButton.setOnClickListener(new DialogButtonClickListener(this, customDialog, etName, etVersion, 2));
    }
}
