/*
 * Imports a user script from a content URI the user picked. stop() does the work: it reads the
 * display name and full text, parses the text as a UserScript and saves it, or else tests whether
 * the text is a bare wrapped script. It records each outcome in the public flags. start2() reads
 * only those flags and fields to show a message, refresh the list or open a ScriptSaveDialog, so
 * it must run after stop() on the same instance; otherwise hasContent is still false and it
 * reports the read-failure message.
 */
package app.script.list;

import app.browser.main3.ActionHandler;

import app.device.VivoIdentifierHelper;

import app.dialog.UserScriptUtils;

import app.model2.UserScript;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_script_list.MainScriptListActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 脚本文件加载器，用于处理从外部导入的脚本文件
 * 该类实现了ActionHandler接口，负责从URI读取文件内容并验证是否为有效的用户脚本
 */
public final class ScriptFileLoader implements ActionHandler {

    /** 文件内容 */
    public String fileContent;

    /** URI的字符串表示 */
    public String fileUri;

    /** 文件名（从URI提取） */
    public String fileName;

    /** 脚本是否已保存到应用数据中 */
    public boolean isSigned;

    /** 文件内容是否为有效的脚本格式 */
    public boolean looksLikeScript;

    /** 是否成功读取到文件内容 */
    public boolean hasContent;

    /** 脚本是否已被解析 */
    public boolean isParsed;

    /** 主脚本列表活动引用 */
    public final MainScriptListActivity activity;

    /** 脚本文件的URI */
    public final Uri uri;

    /**
     * 构造函数，初始化脚本文件加载器
     *
     * @param activity 主脚本列表活动引用
     * @param uri 脚本文件的URI
     */
    public ScriptFileLoader(MainScriptListActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    /**
     * 执行脚本文件加载后的处理
     * 根据文件内容、解析结果和保存状态，执行相应的UI操作
     */
    @Override
    public void start2() {
        // 检查是否成功读取到文件内容
        if (!hasContent) {
            // 未读取到文件，显示提示消息
            MainScriptListActivity.showMessage(activity, R.string.m6);
            // An empty file also ends here, because stop() turns empty text into hasContent false.
            return;
        }

        // Checks run in priority order: a parsed script wins over the loose wrapper test, and
        // looksLikeScript is only computed when parsing failed.
        if (isParsed && isSigned) {
            // 脚本已被解析且成功保存，刷新列表并显示成功消息
            activity.refreshList();
            MainScriptListActivity.showMessage(activity, R.string.m7);
        } else if (isParsed) {
            // 脚本已被解析但未保存，显示提示消息
            MainScriptListActivity.showMessage(activity, R.string.m0);
        } else if (looksLikeScript) {
            // 文件内容看起来像脚本，显示保存对话框
            // 提取文件内容并处理脚本名称
            String filePath = fileContent;
            // The text and the URI string are passed in that order as ScriptSaveDialog's third and
            // fourth arguments, which it stores as scriptUrl and scriptContent.
            String url = fileUri;
            // fileName may be null when the provider reported no display name, and it is passed to
            // toScriptName as it is.
            String name = MainScriptListActivity.toScriptName(activity, fileName);

            // 创建自定义对话框，显示脚本保存选项
            CustomDialog dialog = CustomDialog.build(new ScriptSaveDialog(activity, name, filePath, url));
            dialog.setMaskColor(activity.getResources().getColor(R.color.b6));
            dialog.refreshUI();
            dialog.setEnterAnimResId(R.anim.q);
            dialog.setExitAnimResId(R.anim.r);
            dialog.show(activity);
        } else {
            // 文件内容不是有效的脚本格式，显示提示消息
            MainScriptListActivity.showMessage(activity, R.string.m1);
        }
    }

    /**
     * 执行脚本文件的实际加载操作
     * 获取文件名、读取内容并验证其是否为有效脚本
     */
    @Override
    public void stop() {

        // 获取文件URI字符串
        fileUri = uri.toString();

        // 获取文件名
        ContentResolver contentResolver = activity.getContentResolver();
        // Only the _display_name column is requested. name stays null if the cursor is null, has
        // no row or lacks that column, and an opened cursor is closed in every case.
        String[] projection = {"_display_name"};
        Cursor cursor = contentResolver.query(uri, projection, null, null, null);
        String name = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("_display_name");
                    if (columnIndex >= 0) {
                        name = cursor.getString(columnIndex);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        fileName = name;

        // 读取文件内容，读取失败时为null
        StringBuilder builder = new StringBuilder();
        String content;
        // Try-with-resources closes both the stream and the reader; a null stream from
        // openInputStream and any IOException both leave content null.
        try (InputStream stream = activity.getContentResolver().openInputStream(uri)) {
            BufferedReader reader = stream == null ? null : new BufferedReader(new InputStreamReader(stream));
            if (reader == null) {
                content = null;
            } else {
                try (BufferedReader lineReader = reader) {
                    String line;
                    // readLine drops each line terminator and a '\n' is appended after every line,
                    // so "a\r\nb" becomes "a\nb\n". An empty file yields "", which hasContent
                    // treats like a failed read. Bytes are decoded with the platform default
                    // charset.
                    while ((line = lineReader.readLine()) != null) {
                        builder.append(line);
                        builder.append('\n');
                    }
                    content = builder.toString();
                }
            }
        } catch (IOException e) {
            content = null;
        }
        // From here on, hasContent is true only for non-null, non-empty text. A non-null parse
        // result is parsed again and passed to saveAppData with true, and isSigned is true only if
        // that call returns true.
        fileContent = content;
        // 检查是否成功读取到文件内容
        hasContent = !TextUtils.isEmpty(fileContent);

        // 如果成功读取到内容，解析并验证脚本
        if (hasContent) {
            // 解析脚本信息
            UserScript info = !TextUtils.isEmpty(fileContent) && !TextUtils.isEmpty(fileUri)
                    ? UserScript.parse(fileContent, fileUri) : null;
            // 更新解析状态
            isParsed = info != null;

            // 如果脚本已被解析，尝试保存到应用数据
            if (isParsed) {
                // 重新解析脚本信息
                info = !TextUtils.isEmpty(fileContent) && !TextUtils.isEmpty(fileUri)
                        ? UserScript.parse(fileContent, fileUri) : null;
                // 保存脚本到应用数据并更新保存状态
                isSigned = info != null && VivoIdentifierHelper.getInstance().saveAppData(info, true);
            } else {
                // 脚本未被解析，检查文件内容是否看起来像脚本
                String filePath = fileContent;
                // Fallback for text that does not parse as a user script. result stays false
                // unless the trimmed text passes one of the isWrappedScript checks, or starts with
                // !function or void function and ends with }(); or }(). For example,
                // "!function(){run()}();" matches.
                boolean result = false;
                if (!TextUtils.isEmpty(filePath)) {
                    // Trimming removes the '\n' the reader appended after the last line; without
                    // it the endsWith checks below would fail.
                    filePath = filePath.trim();
                    // 检查各种脚本包装格式
                    if (UserScriptUtils.isWrappedScript(filePath, "(function")
                            || UserScriptUtils.isWrappedScript(filePath, "(async function")
                            || UserScriptUtils.isWrappedScript(filePath, "(()=>")
                            || UserScriptUtils.isWrappedScript(filePath, "((")
                            || (filePath.startsWith("!function") && (filePath.endsWith("}();") || filePath.endsWith("}()")))
                            || (filePath.startsWith("void function") && (filePath.endsWith("}();") || filePath.endsWith("}()")))) {
                        result = true;
                    }
                }
                // 更新文件内容看起来像脚本的标志
                looksLikeScript = result;
            }
        }
    }
}
