/*
 * Sends an HTTP HEAD request for a URL through the shared client from HttpClientProvider and wraps
 * the response as a FetchResult. fetch builds the request, copies each caller header after passing
 * its value through HeaderValues.format, and runs the call synchronously. The returned object
 * reads the status code and headers from that one response, and its cancel stops the call.
 */
package com.lorradex.headrequest

import com.lorradex.fetch.FetchResult
import com.lorradex.fetch.UrlFetcher
import com.lorradex.header.HeaderEntry
import com.lorradex.meta.ClassInfo
import com.lorradex.net.HttpClientProvider
import com.lorradex.util.FeatureFlags
import com.lorradex.util.HeaderValues
import httpclient.HeadersBuilder
import httpmessage.Request
import httprequest.RequestBuilder
import java.io.IOException

@ClassInfo(values = [0, 1, 314, 14])
open class HeadRequestFetcher : UrlFetcher {

    @Throws(IOException::class)
    override fun fetch(url: String, headers: List<HeaderEntry>?): FetchResult {

        // When the provider yields no client, fetch throws IOException before any request is
        // built.
        val client = HttpClientProvider.client() ?: throw IOException("can't get httpClient")
        val requestBuilder = RequestBuilder(1)
        requestBuilder.url(url)
        requestBuilder.method("HEAD", null)

        if (headers != null && headers.size > 0) {
            for (entry in headers) {
                val name = entry.name()
                val value = HeaderValues.format(entry.value())
                (requestBuilder.headers as HeadersBuilder).add(name, value)
            }
        }
        val call = client.newCall(Request(requestBuilder))
        val response = call.execute()
        // When this flag is on, the response is closed before the result is returned, but the
        // result still reads its code and headers from it.
        if (FeatureFlags.isEnabled(2097152)) {
            response.close()
        }

        return object : FetchResult {
            @Throws(IOException::class)
            override fun responseCode(): Int = response.code

            override fun header(name: String): String? = response.header(name)

            override fun cancel() {
                if (!call.canceled) {
                    call.cancel()
                }
            }
        }
    }

}
