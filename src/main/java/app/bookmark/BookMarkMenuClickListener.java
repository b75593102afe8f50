/*
 * Handles clicks on the three actions of a bookmark dialog, chosen by variant: create a folder
 * entry (0), import (1) or export (any other value). Each action dismisses the dialog and reaches
 * MainBookMarkActivity through the binder's target fragment and that fragment's view. Create opens
 * MainBookMarkEditActivity for the folder currently shown. Import and export first check storage
 * permission. If it is missing, they request it and hand the continuation to
 * BookMarkOperationCallback with variant 0 or 1. Otherwise import opens a file picker, and export
 * passes a BookmarkTask to FragmentPresenter.toObservable.
 */
package app.bookmark;

import app.bookmark.export.BookmarkTask;

import app.mvp.base.FragmentPresenter;

import app.permission.request.RequestHelper;

import app.model.Permission;
import app.permissions.cache.PermissionCache;

import app.browser.dialog.DialogContentBinder;

import android.content.Intent;
import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.xm.plugin_browser.ui.activity.main_book_mark.MainBookMarkActivity;
import com.xm.plugin_browser.ui.activity.main_book_mark_edit.MainBookMarkEditActivity;
import com.xm.plugin_browser.utils.FilePickerFragment;

import app.permission.options.PermissionOptions;

public final class BookMarkMenuClickListener implements View.OnClickListener {
    public final DialogContentBinder presenter;
    public final CustomDialog dialog;
    public final int variant;

    public BookMarkMenuClickListener(DialogContentBinder presenter, CustomDialog customDialog, int variant) {
        this.variant = variant;
        this.presenter = presenter;
        this.dialog = customDialog;
    }

    @Override
    public final void onClick(View view) {
        int currentVariant = variant;
        CustomDialog dialog = this.dialog;
        switch (currentVariant) {
            case 0:
                // Only the create action calls hide before dismiss; the other two only dismiss.
                dialog.hide();
                dialog.dismiss();
                BookmarkManageFragment createFragment = (BookmarkManageFragment) presenter.target;
                BookMarkPageHost createHost = (BookMarkPageHost) createFragment.view;
                MainBookMarkActivity createActivity = (MainBookMarkActivity) createHost;
                // The new entry's parent is the folder the activity currently shows, passed under
                // PARAM_BOOK_MARK_EDIT_PARENT_UID alongside type 3.
                int parentUid = createActivity.currentFolderId;
                Intent editIntent = new Intent(createActivity, MainBookMarkEditActivity.class);
                editIntent.putExtra("PARAM_BOOK_MARK_TYPE", 3);
                editIntent.putExtra("PARAM_BOOK_MARK_EDIT_PARENT_UID", parentUid);
                createActivity.startActivity(editIntent);
                return;
            case 1:
                dialog.dismiss();
                BookmarkManageFragment importFragment = (BookmarkManageFragment) presenter.target;
                MainBookMarkActivity importActivity = (MainBookMarkActivity) ((BookMarkPageHost) importFragment.view);
                importActivity.getClass();
                Permission readPermission = PermissionCache.readExternalStoragePermission();
                // Without the permission this branch builds a request and returns without opening
                // the picker; BookMarkOperationCallback variant 0 receives the outcome.
                boolean canRead = readPermission.isGranted(importActivity);
                if (!canRead) {
                    RequestHelper importRequest = new RequestHelper(importActivity);
                    Permission importPermission = PermissionCache.writeExternalStoragePermission();
                    importRequest.addPermission(importPermission);
                    importRequest.first = new PermissionOptions();
                    BookMarkOperationCallback importCallback = new BookMarkOperationCallback(importActivity, 0);
                    importRequest.requestPermissions(importCallback);
                    return;
                }
                // The picker is limited to the "html" extension and reports the chosen file to
                // ImagePickCallback variant 0 through its listener field.
                String[] extensions = new String[]{"html"};
                FilePickerFragment filePicker = FilePickerFragment.newInstance(extensions, false, false);
                ImagePickCallback pickCallback = new ImagePickCallback(importActivity, 0);
                filePicker.listener = pickCallback;
                filePicker.show(importActivity);
                return;
            default:
                dialog.dismiss();
                BookmarkManageFragment exportFragment = (BookmarkManageFragment) presenter.target;
                MainBookMarkActivity exportActivity = (MainBookMarkActivity) ((BookMarkPageHost) exportFragment.view);
                exportActivity.getClass();
                Permission writePermission = PermissionCache.writeExternalStoragePermission();
                // Export needs write permission; when it is missing, BookMarkOperationCallback
                // variant 1 takes over after the request.
                boolean canWrite = writePermission.isGranted(exportActivity);
                if (!canWrite) {
                    RequestHelper exportRequest = new RequestHelper(exportActivity);
                    Permission exportPermission = PermissionCache.writeExternalStoragePermission();
                    exportRequest.addPermission(exportPermission);
                    exportRequest.first = new PermissionOptions();
                    BookMarkOperationCallback exportCallback = new BookMarkOperationCallback(exportActivity, 1);
                    exportRequest.requestPermissions(exportCallback);
                    return;
                }
                // The export work is built around the activity and handed to
                // FragmentPresenter.toObservable.
                BookmarkTask bookmarkTask = new BookmarkTask(exportActivity);
                FragmentPresenter.toObservable(bookmarkTask);
                return;
        }
    }
}
