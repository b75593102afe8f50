/*
 * Type that DataMenuOkListener casts the data fragment's view to before using it as
 * MainSettingDataActivity.
 */
package ui.datasettings;

import app.mvp.view.ActivityView;

public interface DataSettingHost extends ActivityView {
}
