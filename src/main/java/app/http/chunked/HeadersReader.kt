/*
 * Reads one header block line by line until an empty line. Each line is split at its first colon
 * after index 0, and the name and value are passed to a0000o0000o_2.a00oOO00oOO on a
 * HeadersBuilder. headerLimit is one character budget spent across every line this instance reads.
 */
package app.http.chunked

import app.browser.task.BufferedSource
import app.browser.task.RealBufferedSource
import com.bumptech.glide.a0000o0000o_2
import net.Headers
import net.HeadersBuilder
import java.io.EOFException

/**
 * 响应头读取
 */
class HeadersReader(source: RealBufferedSource) {
    @JvmField
    val source: BufferedSource = source

    @JvmField
    var headerLimit = HEADER_LIMIT.toLong()

    @Throws(EOFException::class)
    fun readHeaders(): Headers {
        val result = HeadersBuilder(0)
        while (true) {
            val line = source.readUtf8LineStrict(headerLimit)
            // For example, a 100-character line leaves 262044 of the 262144 budget for the next
            // line.
            headerLimit -= line.length.toLong()
            if (line.isEmpty()) break
            // 从下标 1 开始查找冒号
            val index = line.indexOf(':', 1)
            if (index != -1) {
                a0000o0000o_2.a00oOO00oOO(result, line.substring(0, index), line.substring(index + 1))
                continue
            }
            // Reached only when no colon follows index 0. A leading colon is dropped and the name
            // is left empty.
            if (line[0] == ':') {
                a0000o0000o_2.a00oOO00oOO(result, "", line.substring(1))
                continue
            }
            a0000o0000o_2.a00oOO00oOO(result, "", line)
        }
        return result.build()
    }

    companion object {
        internal const val HEADER_LIMIT = 256 * 1024
    }
}
