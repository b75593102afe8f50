package app.time;

import java.util.concurrent.TimeUnit;

/**
 * Units of a duration, each backed by its java.util.concurrent.TimeUnit.
 */
public enum TimeUnit2 {
    NANOSECONDS(TimeUnit.NANOSECONDS),
    MICROSECONDS(TimeUnit.MICROSECONDS),
    MILLISECONDS(TimeUnit.MILLISECONDS),
    SECONDS(TimeUnit.SECONDS),
    MINUTES(TimeUnit.MINUTES),
    HOURS(TimeUnit.HOURS),
    DAYS(TimeUnit.DAYS);

    public final TimeUnit unit;

    TimeUnit2(TimeUnit unit) {
        this.unit = unit;
    }
}
