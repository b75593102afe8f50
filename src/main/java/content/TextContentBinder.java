package content;

import android.view.View;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.mingzhisoft.browser.R;

/**
 * Shows a text in a full-screen dialog.
 */
public final class TextContentBinder extends OnBindView<FullScreenDialog> {
    public final String text;

    public TextContentBinder(String text) {
        super(R.layout.full_screen_text);
        this.text = text;
    }

    @Override
    public void onBind(FullScreenDialog dialog, View view) {
        ((TextView) view.findViewById(R.id.full_screen_text_view)).setText(text);
    }
}
