/*
 * Declares an empty final subclass of DispatcherDefault that adds no members.
 */
package dispatch;

import concurrency.DispatcherDefault;

public final class DefaultDispatcherBase extends DispatcherDefault {
}
