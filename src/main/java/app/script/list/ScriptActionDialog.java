/*
 * Builds the content of the script import dialogs on a DialogX custom dialog. Layout type 0 shows
 * two choice buttons wired to DialogButtonListener, and type 1 shows a URL field with cancel and
 * confirm buttons. The constructor picks the layout resource by testing for type 1 against any
 * other value. onBind picks the listeners by testing for type 0 against any other value. The shown
 * callers pass only 0 and 1, and for those two values both choices agree.
 */
package app.script.list;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.dialog2.DialogActionListener;

import app.playback.DialogDismissListener;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.mingzhisoft.browser.R;

/**
 * 脚本操作对话框
 * 根据不同的配置，显示导入方式选择或手动输入脚本链接的界面
 */
public final class ScriptActionDialog extends OnBindView<CustomDialog> {
    /** 对话框布局类型，1表示链接输入布局，其他表示默认操作选择布局 */
    public final int layoutType;

    /** 关联的脚本列表Presenter实例 */
    public final ScriptListFragment fragment;

    /**
     * 构造函数
     *
     * @param fragment 关联的脚本列表Presenter实例
     * @param layoutType 对话框布局类型，1表示链接输入布局，其他表示默认操作选择布局
     */
    public ScriptActionDialog(ScriptListFragment fragment, int layoutType) {
        // 根据layoutType选择不同的布局资源
        super(layoutType == 1 ? R.layout.de : R.layout.db);
        this.layoutType = layoutType;
        this.fragment = fragment;
    }

    /**
     * 绑定对话框视图和设置事件监听器
     *
     * @param dialog 自定义对话框实例
     * @param rootView 对话框布局根视图
     */
    @Override
    public void onBind(CustomDialog dialog, View rootView) {
        // 根据不同的layoutType设置不同的事件监听器
        switch (layoutType) {
            // Any type other than 0, in practice 1, binds the URL-input layout.
            default:
                // 链接输入布局处理逻辑
                CustomDialog customDialog = (CustomDialog) dialog;
                // 获取链接输入框
                EditText etUrl = rootView.findViewById(R.id.dp);

                // 设置取消按钮点击事件
                TextView cancelButton = rootView.findViewById(R.id.ry);
                cancelButton.setOnClickListener(new DialogDismissListener(customDialog, 5));

                // 设置确认按钮点击事件
                TextView confirmButton = rootView.findViewById(R.id.tf);
                // The confirm listener receives this binder, so it can reach the presenter through
                // the fragment field, together with the dialog and the URL field, under code 11;
                // cancel gets the dialog with code 5.
                confirmButton.setOnClickListener(new DialogActionListener(this, customDialog, etUrl, 11));
                break;
            // Type 0 wires the link button to code 0, which opens the link-input dialog. The file
            // button gets code 1, which takes DialogButtonListener's default branch to the
            // document picker.
            case 0:
                // 默认操作选择布局处理逻辑
                CustomDialog mainDialog = (CustomDialog) dialog;
                // 获取"从链接导入"按钮视图
                View importLink = rootView.findViewById(R.id.rm);
                // 获取"从文件导入"按钮视图
                View importFile = rootView.findViewById(R.id.rl);

                // 设置"从链接导入"按钮点击事件
                importLink.setOnClickListener(new DialogButtonListener(this, mainDialog, 0));
                // 设置"从文件导入"按钮点击事件
                importFile.setOnClickListener(new DialogButtonListener(this, mainDialog, 1));
                break;
        }
    }
}
