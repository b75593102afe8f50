package app.browser.task

import java.io.Closeable
import java.io.Flushable

/**
 * Receives bytes.
 */
interface Sink : Closeable, Flushable {
    fun write(source: ByteArray, offset: Int, byteCount: Int)
}
