/*
 * Dispatches clicks on the bookmark management screen to one action, picked by the code given at
 * construction. Most branches read or change selection state held in static lists on
 * ActivityAdapterBookMark. They then update the BookmarkManageFragment's list or mode, open the
 * edit activity, or hand the selection to a FragmentPresenter on the activity, whose result goes
 * to an ImagePickCallback or BookMarkOperationCallback. The presenter's view is cast to
 * MainBookMarkActivity, so those branches need that activity as host.
 */
package app.bookmark;

import app.browser.model.BookMarkItem;
import bookmark.BookMarkIcon;
import app.browser.dialog.DialogContentBinder;
import app.mvp.base.FragmentPresenter;
import app.util2.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_book_mark.MainBookMarkActivity;
import com.xm.plugin_browser.ui.activity.main_book_mark_edit.MainBookMarkEditActivity;
import com.xm.plugin_browser.ui.adapter.ActivityAdapterBookMark;

import java.util.ArrayList;
import java.util.List;

public final class OnRowClickListener implements View.OnClickListener {

    /**
     * Branch selector for onClick: 0 through 7 pick a specific action, any other value toggles the
     * mode.
     */
    public final int action;
    public final BookmarkManageFragment presenter;

    public OnRowClickListener(BookmarkManageFragment presenter, int action) {
        this.action = action;
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                presenter.clearSearch(false);
                return;
            case 1:
                ((MainBookMarkActivity) (BookMarkPageHost) presenter.view).onBackPressed();
                return;
            case 2: {
                BookmarkManageFragment frag = presenter;
                CustomDialog dialog = CustomDialog.build(new DialogContentBinder(frag));
                dialog.setMaskColor(frag.activity.getResources().getColor(R.color.b6));
                dialog.refreshUI();
                dialog.setEnterAnimResId(R.anim.p);
                dialog.setExitAnimResId(R.anim.r);
                // 53 = Gravity.TOP | Gravity.RIGHT relative to the edit bar
                dialog.setAlignBaseViewGravity(frag.layoutEditBar, 53);
                // The margin array from getBaseViewMargin is written in place: index 1 gets 14dp
                // and index 0 gets minus 32dp, a shift to the left, with refreshUI called after
                // each change and before show.
                int offsetY = AppUtils.dpToPx(frag.activity, 14.0f);
                int[] offsets = dialog.getBaseViewMargin();
                offsets[1] = offsetY;
                dialog.refreshUI();
                offsets[0] = -AppUtils.dpToPx(frag.activity, 32.0f);
                dialog.refreshUI();
                dialog.show(frag.activity);
                return;
            }
            case 3: {
                BookmarkManageFragment mgr = presenter;
                // The label decides the direction: when it equals R.string.ne every shown item
                // becomes selected, otherwise the whole selection is cleared, so the same button
                // toggles.
                boolean wasSelected = mgr.selectAllText.getText().equals(
                        mgr.activity.getResources().getString(com.mingzhisoft.browser.R.string.ne)
                );
                List<BookMarkItem> currentBookmarks = mgr.adapter.getItems();
                // The copy is taken before the loop below changes any selected flags, and it is
                // what updateList receives at the end.
                ArrayList<BookMarkItem> backup = BookmarkManageFragment.copyItems(currentBookmarks);
                if (wasSelected) {
                    List<BookMarkItem> toMark = mgr.adapter.getItems();
                    for (BookMarkItem item : toMark) {
                        item.selected = true;
                        // The contains check keeps selectedIds free of duplicates; with ids 3 and
                        // 5 already present and items 3, 5 and 7 shown, only 7 is added.
                        if (!ActivityAdapterBookMark.selectedIds.contains(item.id)) {
                            ActivityAdapterBookMark.selectedIds.add(item.id);
                        }
                    }
                    // selectedBookmarks is replaced rather than appended to, so it ends up holding
                    // exactly the adapter's current items.
                    ActivityAdapterBookMark.selectedBookmarks.clear();
                    ActivityAdapterBookMark.selectedBookmarks.addAll(toMark);
                } else {
                    ActivityAdapterBookMark.clearSelection();
                }

                BookmarkManageFragment.syncItemSelection(mgr.allItems, true);
                BookmarkManageFragment.syncItemSelection(mgr.filteredItems, true);
                mgr.updateHeader();

                // Mode 1 is the value the default branch sets when entering edit mode; the flag
                // goes to the adapter with the list.
                boolean inEditMode = mgr.mode == 1;
                mgr.adapter.updateList(backup, inEditMode);
                return;
            }
            case 4: {
                MainBookMarkActivity activity = (MainBookMarkActivity) (BookMarkPageHost) presenter.view;
                ArrayList<Integer> selectedIds = ActivityAdapterBookMark.selectedIds;
                // An empty selection does nothing; otherwise the edit activity opens with type 5,
                // the current folder as parent and the selected ids.
                if (selectedIds.size() >= 1) {
                    int parentUid = activity.currentFolderId;
                    Intent intent = new Intent(activity, MainBookMarkEditActivity.class);
                    intent.putExtra("PARAM_BOOK_MARK_TYPE", 5);
                    intent.putExtra("PARAM_BOOK_MARK_EDIT_PARENT_UID", parentUid);
                    intent.putIntegerArrayListExtra("PARAM_BOOK_MARK_EDIT_PARENT_LIST_UID", selectedIds);
                    activity.startActivity(intent);
                }
                return;
            }
            case 5: {
                MainBookMarkActivity activity = (MainBookMarkActivity) (BookMarkPageHost) presenter.view;
                ArrayList<Integer> selectedIds = ActivityAdapterBookMark.selectedIds;
                if (selectedIds.size() >= 1) {
                    FragmentPresenter idsPresenter = activity.bookmarkRequest;
                    // fragment must be set before subscribeTo, because the task is started with whatever
                    // fragment holds.
                    idsPresenter.fragment = selectedIds;
                    // ImagePickCallback with mode 2 is the receiver for the request started with
                    // the selected ids.
                    idsPresenter.subscribeTo(new ImagePickCallback(activity, 2), activity.compositeDisposable);
                }
                return;
            }
            case 6: {
                BookmarkManageFragment self2 = presenter;
                MainBookMarkActivity activity = (MainBookMarkActivity) (BookMarkPageHost) self2.view;
                ArrayList<BookMarkItem> selected = BookmarkManageFragment.getSelectedItems(self2);
                // An empty selection skips the request, but setMode(0) below runs in either case.
                if (!selected.isEmpty()) {
                    // Each shortcut is labelled with the first letter of the bookmark title
                    ArrayList<BookMarkIcon> shortcuts = new ArrayList<>();
                    int size = selected.size();
                    for (int i = 0; i < size; i++) {
                        BookMarkItem item = selected.get(i);
                        String title = item.title;
                        // Empty or null titles get an empty label, since substring(0, 1) would
                        // throw for them.
                        shortcuts.add(new BookMarkIcon(item.url, title, item.iconPath,
                                TextUtils.isEmpty(title) ? "" : title.substring(0, 1)));
                    }
                    FragmentPresenter shortcutPresenter = activity.folderRequest;
                    shortcutPresenter.fragment = shortcuts;
                    // Mode 2 is not 0, so if onResult is reached it takes the BookmarkTask branch;
                    // a count passed to deliver, for example 3, shows the k2 toast with "3".
                    shortcutPresenter.subscribeTo(new BookMarkOperationCallback(activity, 2), activity.compositeDisposable);
                }
                self2.setMode(0);
                return;
            }
            case 7: {
                BookmarkManageFragment self3 = presenter;
                Context context = (MainBookMarkActivity) (BookMarkPageHost) self3.view;
                ArrayList<BookMarkItem> selected = BookmarkManageFragment.getSelectedItems(self3);
                if (!selected.isEmpty()) {
                    int size = selected.size();
                    int opened = 0;
                    for (int i = 0; i < size; i++) {
                        BookMarkItem item = selected.get(i);
                        // Null items and items without a URL are skipped and not counted: with 4
                        // selected and 1 of them lacking a URL, 3 windows open and the toast
                        // reports 3, while 0 opened shows no toast.
                        if (item != null && !TextUtils.isEmpty(item.url)) {
                            MultiWindowManager.addUrlWindow(item.url);
                            opened++;
                        }
                    }
                    if (opened > 0) {
                        AppUtils.showToast(context.getString(R.string.fj, String.valueOf(opened)));
                    }
                }
                self3.setMode(0);
                return;
            }
            default:
                BookmarkManageFragment self4 = presenter;
                // When the title shows R.string.nk the mode switches to 1, otherwise back to 0, so
                // repeated clicks alternate.
                boolean isSelectAll = self4.titleText.getText().equals(
                        self4.activity.getResources().getString(com.mingzhisoft.browser.R.string.nk)
                );
                if (isSelectAll) {
                    self4.setMode(1);
                } else {
                    self4.setMode(0);
                }
        }
    }

}
