package app.browser.task

import java.io.Closeable

/**
 * Supplies bytes; read returns -1 at the end.
 */
interface Source : Closeable {
    fun read(sink: ByteArray, offset: Int, byteCount: Int): Int
}
