package app.log;

/**
 * Levels are declared from most verbose down to LevelNone. Keep this order when adding a level.
 */
public enum LogLevel {
    LevelDebug,
    LevelInfo,
    LevelWarning,
    LevelError,
    LevelNone
}
