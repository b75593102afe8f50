package res;

import com.mingzhisoft.browser.R;

/**
 * Attributes of SegmentedSelector, in the order of res/values/attrs_p04.xml: 0 container
 * background color, 1 item corner radius, 2 item margin, 3 item vertical padding, 4 item text
 * size, 5 selected background color, 6 selected index, 7 selected text color, 8 text array,
 * 9 unselected text color, 10 value array.
 */
public final class SegmentedSelectorStyleable {
    public static final int[] ATTRS = R.styleable.SegmentedSelector;

    private SegmentedSelectorStyleable() {
    }
}
