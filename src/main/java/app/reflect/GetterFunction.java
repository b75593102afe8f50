/*
 * Getter that is also a ConnectionAction and declares no members itself.
 */
package app.reflect;

import app.functions.ConnectionAction;

public interface GetterFunction extends Getter, ConnectionAction {
}
