package styleables;

import com.mingzhisoft.browser.R;

/**
 * Attribute sets read by the app's own views; indices follow the attribute order in
 * res/values/attrs_p04.xml.
 */
public final class Styleables {
    /** AutoScrollTextView: 0 content, 1 max height, 2 text color, 3 text size. */
    public static final int[] attrs = R.styleable.AutoScrollTextView;

    private Styleables() {
    }
}
