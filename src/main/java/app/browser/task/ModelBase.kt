package app.browser.task

/**
 * A node of BrowserTaskWorker's min-heap: ordered by value; index is its heap slot, -1 once removed.
 */
open class ModelBase {
    @JvmField
    var value: Long = 0L

    @JvmField
    var index: Int = -1
}
