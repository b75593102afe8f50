/*
 * Item-tap callback for the bottom menu built by DataSettingClickListener. It takes no action on
 * the tap and returns false.
 */
package ui.datasettings;

import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;

public final class MenuSelectCallback implements OnMenuItemClickListener<BottomMenu> {
    @Override
    public final boolean onClick(BottomMenu object, CharSequence text, int index) {
        BottomMenu bottomMenu = (BottomMenu) object;
        return false;
    }
}
