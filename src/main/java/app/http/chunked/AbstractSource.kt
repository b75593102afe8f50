/*
 * Base for response-body sources reading from an Http1Codec socket. Reads go straight to the
 * socket's buffered source. Any IOException stops new exchanges on the carrier, ends the body
 * through readTrailers with the truncation marker, and is then rethrown. readTrailers moves the
 * codec from state 5 to 6 once. It detaches and clears the socket timeout that forwardingTimeout
 * wraps, and hands any non-empty trailers to the client's cookie jar.
 */
package app.http.chunked

import app.browser.task.Buffer
import app.browser.task.ForwardingTimeout
import app.browser.task.RealBufferedSource
import app.browser.task.Source
import app.browser.task.Timeout
import cookie.CookieHandler
import net.Headers
import net.HttpUrl
import java.io.IOException

abstract class AbstractSource(
    @JvmField val codec: Http1Codec,
    @JvmField val url: HttpUrl,
) : Source {
    @JvmField
    val forwardingTimeout =
        ForwardingTimeout((codec.socket.source as RealBufferedSource).source.timeout())

    @JvmField
    var closed: Boolean = false

    /**
     * Returns early in state 6, so a second call, such as one after a failed read, does nothing.
     */
    fun readTrailers(trailers: Headers) {
        // 6: 已关闭
        if (codec.state == 6) return
        // 5: 正在读取响应体
        if (codec.state != 5) throw IllegalStateException("state: ${codec.state}")

        // The wrapped timeout is replaced by Timeout.NONE before its deadline and timeout are
        // cleared.
        val oldDelegate = forwardingTimeout.delegate
        forwardingTimeout.delegate = Timeout.NONE
        oldDelegate.clearDeadline()
        oldDelegate.clearTimeout()
        codec.state = 6

        if (trailers.size > 0) {
            codec.client?.cookieJar?.let { CookieHandler.receiveHeaders(it, url, trailers) }
        }
    }

    final override fun timeout(): Timeout = forwardingTimeout

    override fun read(byteCount: Long, sink: Buffer): Long {
        return try {
            (codec.socket.source as RealBufferedSource).read(byteCount, sink)
        } catch (e: IOException) {
            codec.carrier.noNewExchanges()
            readTrailers(Http1Codec.TRAILERS_RESPONSE_BODY_TRUNCATED)
            throw e
        }
    }
}
