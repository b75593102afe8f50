/*
 * Holds one shared DialogHost, built with argument 23, as a static constant.
 */
package app.browser.history2;

import app.dialog.ui.DialogHost;

public abstract class ApiConfig {

    public final static DialogHost client = new DialogHost(23);

}
