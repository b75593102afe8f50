/*
 * Click listener for the trailing load-state footer of a DefaultTrailingLoadStateAdapter. Both
 * variants call the same adapter method, so the variant value never changes what a click does.
 */
package loadstate.trailing;

import android.view.View;

import com.chad.library.adapter4.loadState.trailing.DefaultTrailingLoadStateAdapter;

public final class TrailingRetryClickListener implements View.OnClickListener {
    public final int variant;
    public final DefaultTrailingLoadStateAdapter adapter;

    public TrailingRetryClickListener(DefaultTrailingLoadStateAdapter defaultTrailingLoadStateAdapter, int i) {
        this.variant = i;
        this.adapter = defaultTrailingLoadStateAdapter;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                this.adapter.a000O0o000O0o();
                return;
            default:
                this.adapter.a000O0o000O0o();
                return;
        }
    }
}
