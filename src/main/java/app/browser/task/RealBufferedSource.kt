package app.browser.task

/**
 * Reads from source through an 8 KiB buffer.
 */
open class RealBufferedSource(@JvmField val source: Source) : Source {
    @JvmField
    val buffer = ByteArray(8192)

    @JvmField
    var position = 0

    @JvmField
    var limit = 0

    @JvmField
    var closed = false

    override fun read(sink: ByteArray, offset: Int, byteCount: Int): Int {
        check(!closed) { "closed" }
        if (position == limit) {
            val read = source.read(buffer, 0, buffer.size)
            if (read <= 0) return -1
            position = 0
            limit = read
        }
        val count = minOf(byteCount, limit - position)
        System.arraycopy(buffer, position, sink, offset, count)
        position += count
        return count
    }

    override fun close() {
        if (closed) return
        closed = true
        source.close()
    }
}
