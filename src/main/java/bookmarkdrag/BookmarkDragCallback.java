package bookmarkdrag;

import streamio.TaskControl;

/**
 * A connection whose raw streams an exchange writes to and reads from.
 */
public interface BookmarkDragCallback {
    TaskControl streams();
}
