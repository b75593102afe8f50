package app.browser.task

import java.io.ByteArrayOutputStream

/**
 * Collects writes in a buffer and hands them to sink on flush or close.
 */
open class RealBufferedSink(@JvmField val sink: Sink) : Sink {
    @JvmField
    val buffer = ByteArrayOutputStream()

    @JvmField
    var closed = false

    override fun write(source: ByteArray, offset: Int, byteCount: Int) {
        check(!closed) { "closed" }
        buffer.write(source, offset, byteCount)
    }

    override fun flush() {
        check(!closed) { "closed" }
        emit()
        sink.flush()
    }

    private fun emit() {
        if (buffer.size() > 0) {
            val bytes = buffer.toByteArray()
            buffer.reset()
            sink.write(bytes, 0, bytes.size)
        }
    }

    override fun close() {
        if (closed) return
        try {
            emit()
        } finally {
            closed = true
            sink.close()
        }
    }
}
