/*
 * Updates the top bar's find-in-page counter each time the WebView reports find results, showing
 * the match position and total. The counter is hidden whenever the search field is empty.
 */
package app.browser3;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

public final class FindResultListener implements WebView.FindListener {
    public final BrowserTopBarFragment owner;

    public FindResultListener(BrowserTopBarFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onFindResultReceived(int currentIndex, int count, boolean isDone) {
        int displayIndex;
        BrowserTopBarFragment owner = this.owner;
        TextView textView = owner.searchCancelText;
        // currentIndex is zero-based, so it is shifted by one for display. For example index 2 of
        // 5 shows "3/5", and no matches shows "0/0".
        if (count > 0) {
            displayIndex = currentIndex + 1;
        } else {
            displayIndex = 0;
        }
        textView.setText(displayIndex + "/" + count);
        // Visibility follows the search text, not the match count, so a non-empty query with no
        // hits still shows "0/0".
        if (TextUtils.isEmpty(owner.searchEditText.getText())) {
            owner.searchCancelText.setVisibility(View.GONE);
        } else {
            owner.searchCancelText.setVisibility(View.VISIBLE);
        }
    }
}
