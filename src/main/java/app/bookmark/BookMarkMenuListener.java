/*
 * Runs the action chosen from a bookmark's bottom menu, with the same listener class serving two
 * menu layouts told apart by menuType. Every branch first dismisses the menu and then reaches the
 * hosting MainBookMarkActivity by casting the fragment's view, so it relies on that view always
 * being that activity. Some rows act at once (new window, move to top, copy, share, pin shortcut),
 * while others hand a payload to one of the activity's request objects and subscribe a callback
 * (ImagePickCallback or BookMarkRefreshCallback) that finishes the work later. onClick always
 * returns false.
 */
package app.bookmark;

import app.util2.AppUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.bumptech.glide.a0000o0000o_2;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_book_mark.MainBookMarkActivity;
import com.xm.plugin_browser.ui.activity.main_book_mark_edit.MainBookMarkEditActivity;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;

import bookmark.BookMarkIcon;
import app.browser.model.BookMarkItem;

import java.util.ArrayList;

public final class BookMarkMenuListener implements OnMenuItemClickListener<BottomMenu> {

    /**
     * Picks which row layout the clicked index refers to: 0 means the eight-row layout, and any
     * other value means the three-row layout handled by the default branch.
     */
    public final int menuType;
    public final BookmarkManageFragment fragment;
    public final BookMarkItem item;
    /**
     * Adapter index of the bookmark's row, read only by the move-to-top rows.
     */
    public final int position;

    public BookMarkMenuListener(BookmarkManageFragment bookmarkManageFragment, BookMarkItem bookMarkItem, int i, int i2) {
        this.menuType = i2;
        this.fragment = bookmarkManageFragment;
        this.item = bookMarkItem;
        this.position = i;
    }

    @Override
    public final boolean onClick(BottomMenu obj, CharSequence text, int i) {
        switch (this.menuType) {
            case 0: {
                BookmarkManageFragment bookmarkManageFragment = this.fragment;
                BookMarkItem bookMarkItem = this.item;
                int position = this.position;
                BottomMenu bottomMenu = (BottomMenu) obj;
                bottomMenu.dismiss();
                if (i == 0) {
                    // Row 0 opens the bookmark's url through MultiWindowManager.addUrlWindow.
                    MultiWindowManager.addUrlWindow(bookMarkItem.url);
                } else if (i == 1) {
                    MainBookMarkActivity activity = (MainBookMarkActivity) ((BookMarkPageHost) bookmarkManageFragment.view);
                    // Row 1 passes the activity with the bookmark's title, id, parentId and url to
                    // a0000o0000o_2.a0O0oO0O0oO.
                    a0000o0000o_2.a0O0oO0O0oO(activity, bookMarkItem.title, bookMarkItem.id, bookMarkItem.parentId, bookMarkItem.url);
                } else if (i == 2) {
                    // Only this row moves (to the top); the adapter's whole item list is then handed
                    // to the activity.
                    bookmarkManageFragment.adapter.move(position, 0);
                    ((MainBookMarkActivity) ((BookMarkPageHost) bookmarkManageFragment.view)).showBookmarks(bookmarkManageFragment.adapter.getItems());
                } else if (i == 3) {
                    MainBookMarkActivity activity = (MainBookMarkActivity) ((BookMarkPageHost) bookmarkManageFragment.view);
                    String url = bookMarkItem.url;
                    String title = bookMarkItem.title;
                    // An empty or null title gets an empty label, since substring(0, 1) would throw.
                    BookMarkIcon bookMarkIcon = new BookMarkIcon(url, title, bookMarkItem.iconPath,
                            TextUtils.isEmpty(title) ? "" : title.substring(0, 1));
                    // The icon payload must be set on backRequest before subscribeTo, and
                    // ImagePickCallback with type 1 receives the result; the subscription joins
                    // the activity's compositeDisposable.
                    activity.backRequest.fragment = bookMarkIcon;
                    activity.backRequest.subscribeTo(new ImagePickCallback(activity, 1), activity.compositeDisposable);
                } else if (i == 4) {
                    MainBookMarkActivity activity = (MainBookMarkActivity) ((BookMarkPageHost) bookmarkManageFragment.view);
                    boolean pinned = false;
                    // With an empty url no shortcut is built, pinned stays false, and the failure
                    // toast g0 is shown.
                    if (!TextUtils.isEmpty(bookMarkItem.url)) {
                        Intent intent = new Intent(activity, MainMultiWebActivity.class);
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(bookMarkItem.url));
                        intent.putExtra("EXTRA_FROM_BOOKMARK_SHORTCUT", true);
                        intent.addFlags(67108864);
                        intent.addFlags(536870912);
                        String label = TextUtils.isEmpty(bookMarkItem.title) ? bookMarkItem.url : bookMarkItem.title;
                        // The shortcut id comes from the bookmark id, so the same bookmark always
                        // asks for the same id. The label falls back to the url when the title is
                        // empty.
                        ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(activity, "bookmark_shortcut_" + bookMarkItem.id).setShortLabel(label).setLongLabel(label);
                        // The icon is drawn into a fresh 192 by 192 bitmap, and the remaining
                        // steps paint either the stored image or a letter tile onto it.
                        Bitmap iconBitmap = Bitmap.createBitmap(192, 192, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(iconBitmap);
                        canvas.drawColor(0);
                        RectF bounds = new RectF(0.0f, 0.0f, 192.0f, 192.0f);
                        String iconData = bookMarkItem.iconPath;
                        Bitmap bitmap = null;
                        // iconPath is read as Base64 image bytes. A decode exception or a null
                        // result from decodeByteArray leaves bitmap null, which selects the letter
                        // tile.
                        if (!TextUtils.isEmpty(iconData)) {
                            try {
                                byte[] bytes = Base64.decode(iconData, 0);
                                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            } catch (Exception e) {
                                // an undecodable icon falls back to the letter icon
                            }
                        }
                        if (bitmap != null) {
                            // A recycled bitmap draws nothing, so the icon stays the blank canvas.
                            if (!bitmap.isRecycled()) {
                                Paint paint = new Paint(1);
                                Shader.TileMode tileMode = Shader.TileMode.CLAMP;
                                BitmapShader bitmapShader = new BitmapShader(bitmap, tileMode, tileMode);
                                Matrix matrix = new Matrix();
                                float width = bounds.width();
                                float bitmapWidth = bitmap.getWidth();
                                float height = bounds.height();
                                float bitmapHeight = bitmap.getHeight();
                                // The larger of the two scale ratios fills the square and crops
                                // the overflow. For a 64x32 image, max is max(3, 6) = 6, giving
                                // 384x192, so dx = (192-384)/2 = -96 and dy = 0, which centres the
                                // crop.
                                float max = Math.max(width / bitmapWidth, height / bitmapHeight);
                                float dx = bounds.left + ((bounds.width() - (bitmap.getWidth() * max)) / 2.0f);
                                float dy = bounds.top + ((bounds.height() - (bitmap.getHeight() * max)) / 2.0f);
                                matrix.setScale(max, max);
                                matrix.postTranslate(dx, dy);
                                bitmapShader.setLocalMatrix(matrix);
                                paint.setShader(bitmapShader);
                                // Both corner radii are zero, so the shader fills a plain square.
                                canvas.drawRoundRect(bounds, 0.0f, 0.0f, paint);
                            }
                        } else {
                            // no stored icon: a colored square with the first letter
                            Paint backgroundPaint = new Paint(1);
                            String colorKey = bookMarkItem.url;
                            if (TextUtils.isEmpty(colorKey)) {
                                colorKey = bookMarkItem.title;
                            }
                            // The tile colour is chosen by hash, so the same url always gets the
                            // same palette entry: index = abs(hashCode) % palette.length. A null
                            // key uses index 0.
                            backgroundPaint.setColor(MainBookMarkActivity.palette[Math.abs(colorKey != null ? colorKey.hashCode() : 0) % MainBookMarkActivity.palette.length]);
                            canvas.drawRoundRect(bounds, 0.0f, 0.0f, backgroundPaint);
                            String letterSource = bookMarkItem.title;
                            if (TextUtils.isEmpty(letterSource)) {
                                try {
                                    // The letter comes from the title, then the url's host, then
                                    // the raw url if parsing throws, and finally "W" if all of
                                    // these are empty.
                                    letterSource = Uri.parse(bookMarkItem.url).getHost();
                                } catch (Exception e) {
                                    letterSource = bookMarkItem.url;
                                }
                            }
                            if (TextUtils.isEmpty(letterSource)) {
                                letterSource = "W";
                            }
                            String letter = letterSource.trim();
                            // Leading spaces are trimmed before taking the first character, so "
                            // example" gives "E".
                            String upperLetter = letter.isEmpty() ? "W" : letter.substring(0, 1).toUpperCase();
                            if (!TextUtils.isEmpty(upperLetter)) {
                                letter = upperLetter;
                            }
                            Paint textPaint = new Paint(1);
                            textPaint.setColor(-1);
                            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
                            textPaint.setTextAlign(Paint.Align.CENTER);
                            textPaint.setTextSize(bounds.height() * 0.46f);
                            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                            // Moving the baseline down by half of (ascent + descent) centres the
                            // glyph vertically. The text size is 0.46 * 192 = 88.32.
                            canvas.drawText(letter, bounds.centerX(), bounds.centerY() - ((fontMetrics.ascent + fontMetrics.descent) / 2.0f), textPaint);
                        }
                        ShortcutInfoCompat shortcut = builder.setIcon(IconCompat.createWithBitmap(iconBitmap)).setIntent(intent).build();
                        // pinned holds requestPinShortcut's return value. True shows toast g1 and
                        // false shows g0.
                        pinned = ShortcutManagerCompat.requestPinShortcut(activity, shortcut, null);
                    }
                    if (pinned) {
                        AppUtils.showToast(activity.getString(R.string.g1));
                    } else {
                        AppUtils.showToast(activity.getString(R.string.g0));
                    }
                } else if (i == 5) {
                    MainBookMarkActivity activity = (MainBookMarkActivity) ((BookMarkPageHost) bookmarkManageFragment.view);
                    ArrayList ids = new ArrayList();
                    ids.add(Integer.valueOf(bookMarkItem.id));
                    // The bookmark id is sent as a one-element list through bookmarkRequest, and
                    // BookMarkRefreshCallback with type 1 gets the outcome.
                    activity.bookmarkRequest.fragment = ids;
                    activity.bookmarkRequest.subscribeTo(new BookMarkRefreshCallback(activity, 1), activity.compositeDisposable);
                } else if (i == 6) {
                    BookMarkPageHost owner = (BookMarkPageHost) bookmarkManageFragment.view;
                    String url = bookMarkItem.url;
                    // The url serves as both the clip label and the copied text, and toast fo
                    // confirms the copy.
                    AppUtils.copyToClipboard((MainBookMarkActivity) owner, url, url);
                    AppUtils.showToast(((MainBookMarkActivity) owner).getResources().getString(R.string.fo));
                } else if (i == 7) {
                    String title = bookMarkItem.title;
                    String url = bookMarkItem.url;
                    MainBookMarkActivity activity = (MainBookMarkActivity) ((BookMarkPageHost) bookmarkManageFragment.view);
                    AppUtils.shareText(activity, title, url);
                }
                return false;
            }
            // In the three-row layout, row 0 edits, row 1 moves to the top, and row 2 sends the id
            // through bookmarkRequest.
            default: {
                BookmarkManageFragment bookmarkManageFragment = this.fragment;
                BookMarkItem bookMarkItem = this.item;
                int position = this.position;
                BottomMenu bottomMenu = (BottomMenu) obj;
                bottomMenu.dismiss();
                if (i == 0) {
                    MainBookMarkActivity activity = (MainBookMarkActivity) ((BookMarkPageHost) bookmarkManageFragment.view);
                    String title = bookMarkItem.title;
                    int uid = bookMarkItem.id;
                    int parentUid = bookMarkItem.parentId;
                    Intent intent = new Intent(activity, MainBookMarkEditActivity.class);
                    // The edit screen opens with type 4 along with the bookmark's title, id and
                    // parent id as extras.
                    intent.putExtra("PARAM_BOOK_MARK_TYPE", 4);
                    intent.putExtra("PARAM_BOOK_MARK_EDIT_TITLE", title);
                    intent.putExtra("PARAM_BOOK_MARK_EDIT_UID", uid);
                    intent.putExtra("PARAM_BOOK_MARK_EDIT_PARENT_UID", parentUid);
                    activity.startActivity(intent);
                } else if (i == 1) {
                    // This runs the same move-then-showBookmarks sequence as row 2 of the
                    // eight-row layout.
                    bookmarkManageFragment.adapter.move(position, 0);
                    ((MainBookMarkActivity) ((BookMarkPageHost) bookmarkManageFragment.view)).showBookmarks(bookmarkManageFragment.adapter.getItems());
                } else if (i == 2) {
                    MainBookMarkActivity activity = (MainBookMarkActivity) ((BookMarkPageHost) bookmarkManageFragment.view);
                    ArrayList ids = new ArrayList();
                    ids.add(Integer.valueOf(bookMarkItem.id));
                    activity.bookmarkRequest.fragment = ids;
                    // This makes the same bookmarkRequest call as row 5 of the eight-row layout.
                    activity.bookmarkRequest.subscribeTo(new BookMarkRefreshCallback(activity, 1), activity.compositeDisposable);
                }
                return false;
            }
        }
    }
}
