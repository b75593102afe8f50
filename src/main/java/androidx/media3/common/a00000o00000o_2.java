package androidx.media3.common;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The app's own small view/text helpers, kept under the name its callers use.
 */
public final class a00000o00000o_2 {

    private a00000o00000o_2() {
    }

    /**
     * Colour of a colour resource.
     */
    public static int a0000o00000o0(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Colour of a colour resource, for a page presenter (the reader page): read through its
     * activity.
     */
    public static int a0000o00000o0(app.mvp.base.FragmentPresenter presenter, int colorRes) {
        return ContextCompat.getColor(presenter.getActivity(), colorRes);
    }

    /**
     * Sets a drawable resource as the view's background (the reader page's themed buttons and
     * panels).
     */
    public static void a00o0O00o0O(app.mvp.base.FragmentPresenter presenter, int drawableRes, android.view.View view) {
        view.setBackground(ContextCompat.getDrawable(presenter.getActivity(), drawableRes));
    }

    /**
     * Shows a string resource in the text view.
     */
    public static void a000Oo000Oo(Context context, int stringRes, TextView textView) {
        textView.setText(context.getResources().getString(stringRes));
    }

    /**
     * Appends the four parts to the builder in order.
     */
    public static void a000o0000o0(StringBuilder builder, Object first, String second, Object third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }
}
