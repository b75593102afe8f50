package ui.datasettings;

import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.a00o0O00o0O_2;

/**
 * The callback only casts its argument to BottomMenu, so any other type throws ClassCastException.
 */
public final class MenuSelectCallback extends a00o0O00o0O_2 {
    @Override
    public final void a00000o00000o(Object object) {
        BottomMenu bottomMenu = (BottomMenu) object;
    }
}
