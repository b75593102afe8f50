/*
 * Decides whether a URL points at playable audio or video and, if so, builds a MediaSource2 for
 * it. sniffUrl first screens the URL text with checkMediaUrl. It then fetches at most the first 8
 * KB through the shared httpClient, hands the size, Content-Type and bytes to probeMedia, and
 * passes the resulting MediaProbe to resolveMediaSource. probeMedia ranks its evidence as byte
 * signatures first, then the declared Content-Type, then the URL extension. resolveMediaSource
 * then re-checks the container signature and applies size and segment-name filters per type, while
 * the is* checks and URL helpers hold no state.
 */
package app.browser5

import app.browser.main.VideoTrackInfo
import app.net.NetRequest
import app.permission.request.RequestHelper
import app.settings.privacy.SettingsToggleAction
import app.util2.AppSettings
import http.Exchange
import http.ExchangeConfig
import http.HeadersBuilder
import mediaprobe.MediaProbe
import BookMarkModels.MediaSource2
import java.io.ByteArrayOutputStream
import java.net.URI
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.regex.Pattern

object MediaSniffer {
    /**
     * Extensions that make checkMediaUrl accept a URL outright; consulted only after
     * staticExtensions and compared against the lowercased extension from getFileExtension.
     */
    val mediaExtensions = HashSet(listOf("mp4","m4v","m3u8","ts","flv","webm","mkv","mov",
            "mpg","mpeg","m2ts","f4v","mp3","m4a","aac","flac","wav","ogg","opus"))

    /**
     * Extensions that make checkMediaUrl reject a URL before any hint is looked at, so a URL
     * ending in player.js is refused even though it contains the "/play" hint.
     */
    val staticExtensions = HashSet(listOf("jpg","jpeg","png","gif","webp","svg","ico",
            "bmp","json","js","css","html","htm","txt","xml","apk","zip","rar","7z","pdf"))

    // URL路径中常见的流媒体标识
    val streamPathHints = arrayOf(
        "/playlist", "/manifest", "/stream", "/play", "/video/", "/audio/",
        "format=m3u8", "type=mp4", "mime=video", "mime=audio"
    )

    // 签名参数标识（CDN访问控制）
    val signedQueryKeys = arrayOf(
        "expires=", "signature=", "key-pair-id=", "token=", "auth_key=", "verify="
    )

    /**
     * One client shared by every sniffUrl call; apart from it this object keeps only constant
     * lookup tables.
     */
    val httpClient = Exchange(ExchangeConfig())

    /**
     * Returns a MediaSource2 tagged with referer, or null when the URL is screened out, the
     * request fails or has no body, or the probe finds no media. Any exception is swallowed and
     * also yields null. The early returns inside response.use leave sniffUrl itself, so referer is
     * set only on the success path.
     */
    fun sniffUrl(url: String,headers: Map<String,String>?, referer: String): MediaSource2? {
        if(!checkMediaUrl(url).enabled) return null
        var mediaSource:MediaSource2?=null
        try {
            val builder = RequestHelper(1)
            builder.url(url)
            builder.method("GET", null)
            // Asks for bytes 0-8191 only, matching the 8 KB read limit below; if a server ignores
            // Range and sends the full body, the loop still stops reading after 8 KB.
            builder.header("Range","bytes=0-8191")
            // Caller headers are added after Range and go out with this probe request; the same
            // map is later stored in the MediaSource2.
            headers?.forEach {(k,v)-> (builder.third as HeadersBuilder).add(k,v)}
            val response=httpClient.newCall(NetRequest(builder)).execute()
            response.use {r->
                val body=r.body() ?: return null
                if(!r.isSuccessful) return null
                val contentRange = r.header("Content-Range")
                // Total size is the part after the last slash of Content-Range, e.g. "bytes
                // 0-8191/5242880" gives 5242880; a missing header, a trailing slash or "*" falls
                // back to the body's content length, which for a partial reply covers only the
                // slice.
                val totalSize = contentRange?.let {
                    val slash = it.lastIndexOf('/')
                    if (slash >= 0 && slash < it.length - 1) {
                        it.substring(slash + 1).trim().toLongOrNull()
                    } else null
                } ?: body.contentLength()
                val bis = body.byteStream()
                val baos=ByteArrayOutputStream()
                val buffer=ByteArray(1024)
                val maxRead=0x2000 //8KB
                var bytesRead=0
                // Reads in 1 KB chunks and shrinks the last read so the total never passes
                // maxRead; a short body ends the loop early at end of stream.
                while (bytesRead<maxRead){
                    val read=bis.read(buffer,0,minOf(buffer.size,maxRead-bytesRead))
                    if(read==-1) break
                    baos.write(buffer,0,read)
                    bytesRead+=read
                }
                // The probe sees at most 8192 bytes, so every signature and playlist check
                // downstream works on this prefix only.
                val mediaProbe=probeMedia(totalSize, url, r.header("Content-Type"), baos.toByteArray())
                mediaSource=resolveMediaSource(mediaProbe,url, headers)
            }
        }catch (ignored:Exception){
        }
        // Safe call: when no source was found the referer is simply dropped.
        mediaSource?.referer=referer
        return mediaSource
    }

    /**
     * Cheap pre-filter on the URL text alone. Order matters: a static extension rejects first, a
     * known media extension accepts, and only URLs with neither fall through to the substring
     * hints. The first constructor argument carries the verdict; the second is always 4 here.
     */
    fun checkMediaUrl(url: String?):SettingsToggleAction {
        val fileExt = getFileExtension(getUrlFileName(url))
        if (staticExtensions.contains(fileExt)) {
            return SettingsToggleAction(false, 4)// 排除明显非媒体URL
        }
        if (mediaExtensions.contains(fileExt)) {
            return SettingsToggleAction(true, 4)
        }
        // Hints are matched anywhere in the lowercased full URL, query included; e.g. a path
        // "/v/abc?Expires=1&Signature=x" has no extension but is accepted through "expires=".
        if (url != null && url.isNotEmpty()) {
            val lowPath = url.lowercase(Locale.US)
            for (hint in streamPathHints) {
                if (lowPath.contains(hint)) return SettingsToggleAction(true, 4)
            }
            for (param in signedQueryKeys) {
                if (lowPath.contains(param)) return SettingsToggleAction(true, 4)
            }
        }
        return SettingsToggleAction(false, 4)
    }

    /**
     * Turns a probe into a MediaSource2 only after the claimed type is confirmed. mime is tested
     * by substring, so branch order decides overlaps, and every path that builds no source ends at
     * the final null.
     */
    fun resolveMediaSource(probe: MediaProbe?, url: String, headers: Map<String,String>?): MediaSource2? {
        probe ?: return null
        val mime=probe.mimeType
        val size=probe.size
        val bytes=probe.bytes
        var mediaSource:MediaSource2?=null
        when {
            // HLS: the text must pass isHlsPlaylist. A master playlist yields the best variant's
            // own URL; otherwise the probed URL itself is returned when the playlist lists any
            // usable entry.
            mime.contains("m3u8") -> {
                val content = bytes.toString(StandardCharsets.UTF_8)
                if (!isHlsPlaylist(content)) {
                    return null
                }
                val streams = mutableListOf<VideoTrackInfo>()
                // Pairs each #EXT-X-STREAM-INF line with the line right after it. Only an absolute
                // http(s) URI on that very next line makes a track; a blank, comment or relative
                // line clears the pending attributes, so relative variants are never collected.
                if (content.contains("#EXTM3U")) {
                    val lines = content.split("\n")
                    var currentInfo: String? = null
                    for (line in lines) {
                        val trimmedLine = line.trim()
                        if (trimmedLine.startsWith("#EXT-X-STREAM-INF:")) {
                            currentInfo = trimmedLine.substring("#EXT-X-STREAM-INF:".length)
                        } else if (trimmedLine.startsWith("http://") || trimmedLine.startsWith("https://")) {
                            currentInfo?.let {
                                var bw = 0
                                var w = 0
                                var h = 0
                                var name: String? = null
                                // Attribute parsing tolerates junk: a value too large for Int
                                // throws NumberFormatException, which is ignored and leaves the
                                // field at 0.
                                var m = Pattern.compile("BANDWIDTH=(\\d+)").matcher(it)
                                if (m.find()) try {
                                    bw = m.group(1).toInt()
                                } catch (ignored: NumberFormatException) {
                                }
                                // Width goes into a temporary and is stored only after height
                                // parses, so width and height are either both set or both left at
                                // 0.
                                m = Pattern.compile("RESOLUTION=(\\d+)x(\\d+)", Pattern.CASE_INSENSITIVE).matcher(it)
                                if (m.find()) try {
                                    val parsedWidth = m.group(1).toInt()
                                    h = m.group(2).toInt()
                                    w = parsedWidth
                                } catch (ignored: NumberFormatException) {
                                }
                                m = Pattern.compile("NAME=\"([^\"]+)\"").matcher(it)
                                if (m.find()) {
                                    name = m.group(1)
                                }
                                if (name == null) {
                                    // Label fallback: with a resolution the height is used, e.g.
                                    // RESOLUTION=1280x720 gives "720p"; without one the bandwidth
                                    // picks a bucket, e.g. BANDWIDTH=2500000 gives "480p" and 0
                                    // gives "240p".
                                    name = if (w > 0 && h > 0) "${h}p" else when {
                                        bw >= 8000000 -> "1080p"
                                        bw >= 5000000 -> "720p"
                                        bw >= 3000000 -> "576p"
                                        bw >= 2000000 -> "480p"
                                        bw >= 1000000 -> "360p"
                                        else -> "240p"
                                    }
                                }
                                streams.add(VideoTrackInfo().apply {
                                    this.name = name
                                    bitrate = bw
                                    width = w
                                    height = h
                                    // detail holds the variant URI, which is read back below as
                                    // the URL to play.
                                    detail = trimmedLine
                                })
                                currentInfo = null
                            }
                        } else {
                            currentInfo = null
                        }
                    }
                }
                // Picks the largest variant: pixel area decides when either side has a resolution,
                // then height, then width, and bitrate only when those tie or neither has a
                // resolution. E.g. 1920x1080 beats 1280x720 at any bitrate, and of two
                // resolution-less variants at 3000000 and 5000000 the 5000000 one wins. On a full
                // tie the earlier stream stays.
                if (streams.isNotEmpty()) {
                    var bestStream = streams[0]
                    for (i in 1 until streams.size) {
                        val current = streams[i]
                        val c = current.width * current.height
                        val b = bestStream.width * bestStream.height
                        val useResolution = c > 0 || b > 0
                        val shouldSelect = when {
                            useResolution && c != b -> c > b
                            useResolution && current.height != bestStream.height -> current.height > bestStream.height
                            useResolution && current.width != bestStream.width -> current.width > bestStream.width
                            else -> current.bitrate > bestStream.bitrate
                        }
                        if (shouldSelect) {
                            bestStream = current
                        }
                    }
                    val url_ = bestStream.detail
                    if (url_ != null && (url_.startsWith("http://") || url_.startsWith("https://"))) {
                        val userAgent = AppSettings.forUrl(url_).userAgent
                        mediaSource = MediaSource2(url_, userAgent, "video/m3u8", headers)
                        return mediaSource
                    }
                }
                // Fallback for media playlists, or masters whose variants are all relative: the
                // first line accepted below makes the probed URL itself the source.
                if (content.isNotEmpty()) {
                    val lines = content.split("\n")
                    for (line in lines) {
                        val trimmedLine = line.trim()
                        // Because url is a non-null String, any non-empty non-comment line without
                        // "://" qualifies by itself; a line with another scheme needs one of the
                        // listed endings.
                        if (trimmedLine.isNotEmpty() && !trimmedLine.startsWith("#") &&
                            (trimmedLine.endsWith(".ts") || trimmedLine.endsWith(".m4s") || trimmedLine.endsWith(".m3u8") ||
                                    trimmedLine.startsWith("http://") || trimmedLine.startsWith("https://") ||
                                    (url != null && !trimmedLine.contains("://")))) {
                            val userAgent = AppSettings.forUrl(url).userAgent
                            mediaSource = MediaSource2(url, userAgent, "video/m3u8", headers)
                            return mediaSource
                        }
                    }
                }
                return null
            }
            // MPEG-TS: a verified stream whose file name looks like a single segment is skipped,
            // e.g. "seg12.ts" or "video_chunk-3.ts" always, and "clip7.ts" only when the known
            // size is under 2 MiB. A failed signature check falls through to the final null.
            mime.contains("mp2t") -> {
                if (isMpegTs(bytes)) {
                    val fileName = getUrlFileName(url).lowercase(Locale.US)
                    if (fileName.endsWith(".ts") && (fileName.matches(Regex(".*(?:media|seg|segment|chunk|frag|part|stream)[_-]?[0-9]+\\.ts$")) ||
                                fileName.matches(Regex(".*[_-](?:seg|segment|chunk|frag|part|stream)[_-]?[0-9]+\\.ts$")) || (size > 0 && size < 2 * 1024 * 1024 && fileName.matches(Regex(".*[0-9]+\\.ts$"))))
                    ) {
                        return null
                    }
                    val userAgent = AppSettings.forUrl(url).userAgent
                    mediaSource = MediaSource2(url, userAgent, "video/mp2t", headers)
                    return mediaSource
                }
            }
            // MP4 or QuickTime needs an ftyp box plus a size of at least 1 MiB or an unknown size
            // of 0 or below; e.g. a 300 KB file is rejected.
            mime.contains("mp4") || mime.contains("quicktime") -> {
                if (isMp4(bytes) && (size <= 0 || size >= 1 * 1024 * 1024)) {
                    val userAgent = AppSettings.forUrl(url).userAgent
                    // Audio is decided from probe.contentType rather than mime, because byte
                    // sniffing reports video/mp4 for every ftyp match.
                    val mimeType = if (probe.contentType?.startsWith("audio/") == true) "audio/mp4" else "video/mp4"
                    mediaSource = MediaSource2(url, userAgent, mimeType, headers)
                    return mediaSource
                }
            }
            else -> {
                // Each remaining type must have its own signature confirmed; a mime with no
                // matching check here stays unverified and yields null.
                val containerVerified = when {
                    mime.contains("flv") -> isFlv(bytes)
                    mime.contains("webm") -> isWebm(bytes)
                    mime.contains("mpeg") && mime.startsWith("audio/") -> isMp3(bytes)
                    mime.contains("flac") -> isFlac(bytes)
                    mime.contains("ogg") -> isOgg(bytes)
                    mime.contains("wav") -> isWav(bytes)
                    mime.contains("aac") -> isAacAdts(bytes)
                    else -> false
                }
                // Verified webm and flv are accepted at any size, while audio needs an unknown
                // size or at least 1 MiB; e.g. a verified audio/mpeg of 300 KB is dropped.
                if ((mime.startsWith("audio/") || mime.contains("webm") || mime.contains("flv")) && containerVerified && (size <= 0 || size >= 1 * 1024 * 1024 || !mime.startsWith("audio/"))) {
                    val userAgent = AppSettings.forUrl(url).userAgent
                    mediaSource = MediaSource2(url, userAgent, mime, headers)
                    return mediaSource
                }
            }
        }
        return null// 明确不是有效媒体
    }

    /**
     * 从URL中提取文件名(包括扩展名)
     *
     * @param urlStr URL字符串
     * @return 文件名，如果提取失败返回空字符串
     */
    fun getUrlFileName(urlStr: String?): String {
        if (urlStr == null || urlStr.isEmpty()) {
            return ""
        }
        try {
            // 使用URI处理URL，先获取路径部分（path属性会自动去除参数和片段标识符）
            val uri = URI.create(urlStr)
            // For opaque URIs such as "mailto:x" the path is null and "" is returned; otherwise
            // the decoded path without query or fragment is used, so a URL ending in
            // /v/movie.mp4?x=1#t gives "movie.mp4" and one ending in /v/ gives "".
            val path = uri.path

            if (path == null || path.isEmpty()) {
                return ""
            }

            // 从路径中提取文件名
            val lastSlashIndex = path.lastIndexOf('/')
            if (lastSlashIndex >= 0) {
                return path.substring(lastSlashIndex + 1)
            } else {
                return path
            }
        } catch (e: Exception) {
            // 如果URI解析失败，使用备用方法提取文件名
            var filename = urlStr

            // 去除查询参数部分
            val queryIndex = filename.indexOf('?')
            // The fallback is plain string cutting with no decoding, so a URL that URI.create
            // rejects, such as one containing a space, still yields the text after its last slash.
            if (queryIndex >= 0) {
                filename = filename.substring(0, queryIndex)
            }

            // 去除片段标识符部分
            val fragmentIndex = filename.indexOf('#')
            if (fragmentIndex >= 0) {
                filename = filename.substring(0, fragmentIndex)
            }

            // 提取路径中的文件名部分
            val lastSlashIndex = filename.lastIndexOf('/')
            if (lastSlashIndex >= 0) {
                filename = filename.substring(lastSlashIndex + 1)
            }

            return filename
        }
    }

    fun getFileExtension(filename: String?): String {
        if (filename == null || filename.isEmpty()) {
            return ""
        }

        // 查找最后一个点的位置（不包括点在开头或结尾的情况）
        val dotIndex = filename.lastIndexOf('.')
        // A dot at index 0 or at the end gives no extension, so ".mp4" and "movie." both return
        // "", while "a.b.MP4" returns "mp4".
        if (dotIndex <= 0 || dotIndex == filename.length - 1) {
            return ""
        }

        // 提取文件后缀（不包括点号）
        return filename.substring(dotIndex + 1).lowercase(Locale.US)
    }

    // MP3: 文件开头为 ID3v2 (49 44 33)，或前32字节内出现同步字节 FF 后接 Ex/Fx
    fun isMp3(bytes: ByteArray?): Boolean {
        // Needs 4 bytes even for the ID3 test. The sync scan checks pairs starting at offsets up
        // to min(size-1, 32)-2, so a 4-byte input tests offsets 0 and 1 only; the 0xE0 mask
        // requires the top three bits of the second byte.
        if (bytes == null || bytes.size < 4) return false
        // ID3
        if (bytes[0] == 0x49.toByte() && bytes[1] == 0x44.toByte() && bytes[2] == 0x33.toByte())
            return true
        // 帧同步：FF后接Ex或Fx
        for (i in 0 until minOf(bytes.size - 1, 32) - 1) {
            if ((bytes[i].toInt() and 0xFF) == 0xFF &&
                (bytes[i + 1].toInt() and 0xE0) == 0xE0
            ) return true
        }
        return false
    }

    // FLAC: 文件以 "fLaC" 开头
    fun isFlac(bytes: ByteArray?): Boolean {
        if (bytes == null || bytes.size < 4) return false
        return bytes[0] == 0x66.toByte() && bytes[1] == 0x4C.toByte() &&
               bytes[2] == 0x61.toByte() && bytes[3] == 0x43.toByte()
    }

    // FLV: 文件以 "FLV" 开头
    fun isFlv(bytes: ByteArray?): Boolean {
        if (bytes == null || bytes.size < 3) return false
        return bytes[0] == 0x46.toByte() && bytes[1] == 0x4C.toByte() && bytes[2] == 0x56.toByte()
    }

    /**
     * Requires #EXTM3U at the very start after trimming whitespace plus at least one segment,
     * variant or target-duration tag; since sniffUrl reads only 8 KB, those tags must appear
     * within that prefix.
     */
    fun isHlsPlaylist(content: String): Boolean {
        val trimmed = content.trim()
        return trimmed.startsWith("#EXTM3U") &&
               (trimmed.contains("#EXTINF") ||
                trimmed.contains("#EXT-X-STREAM-INF") ||
                trimmed.contains("#EXT-X-TARGETDURATION"))
    }

    // ISO BMFF(MP4): 检查前64字节内是否存在 "ftyp" 盒子
    fun isMp4(bytes: ByteArray?): Boolean {
        if (bytes == null || bytes.size < 12) return false
        // 扫描前64字节内的 "ftyp" 盒子标签
        val maxScan = minOf(bytes.size, 64)
        // Scans i from 4 to min(size, 64)-8 for the tag and reads the four bytes before it as a
        // big-endian box size; e.g. 00 00 00 20 gives 32 and passes, while a size below 8,
        // including one whose top bit makes the Int negative, is skipped and the scan goes on.
        for (i in 4 until maxScan - 7) {
            if ((bytes[i] == 0x66.toByte() && bytes[i + 1] == 0x74.toByte() &&
                 bytes[i + 2] == 0x79.toByte() && bytes[i + 3] == 0x70.toByte())) {
                // "ftyp" 找到 — 并确保前置 box size 合理
                val boxStart = i - 4
                val boxSize = if (i - 1 < bytes.size)
                    ((bytes[boxStart].toInt() and 0xFF) shl 24) or
                    ((bytes[i - 3].toInt() and 0xFF) shl 16) or
                    ((bytes[i - 2].toInt() and 0xFF) shl 8) or
                    (bytes[i - 1].toInt() and 0xFF)
                else -1
                if (boxSize >= 8) {
                    return true
                }
            }
        }
        return false
    }

    // WAV: "RIFF" 开头且格式标识为 "WAVE"
    fun isWav(bytes: ByteArray?): Boolean {
        if (bytes == null || bytes.size < 12) return false
        return bytes[0] == 0x52.toByte() && bytes[1] == 0x49.toByte() &&
               bytes[2] == 0x46.toByte() && bytes[3] == 0x46.toByte() &&
               bytes[8] == 0x57.toByte() && bytes[9] == 0x41.toByte() &&
               bytes[10] == 0x56.toByte() && bytes[11] == 0x45.toByte()
    }

    // OGG: 以 "OggS" 开头
    fun isOgg(bytes: ByteArray?): Boolean {
        if (bytes == null || bytes.size < 4) return false
        return bytes[0] == 0x4F.toByte() && bytes[1] == 0x67.toByte() &&
               bytes[2] == 0x67.toByte() && bytes[3] == 0x53.toByte()
    }

    // MPEG-TS: 多个包边界(每188字节)以同步字节 0x47 开头
    fun isMpegTs(bytes: ByteArray?): Boolean {
        // Needs 564 bytes, three packets. For each start offset 0..187 it counts sync bytes at
        // offset, offset+188, offset+376 and so on, stopping at the first miss; three in a row at
        // any offset is enough, and consistentPackets only ever reaches 1. An 8192-byte prefix
        // aligned at 0 counts 44 packets.
        if (bytes == null || bytes.size < 188 * 3) return false // 至少 3 个包
        var consistentPackets = 0
        for (offset in 0 until 188) {
            if (offset >= bytes.size) break
            var matched = 0
            var i = offset
            while (i < bytes.size && (bytes[i].toInt() and 0xFF) == 0x47) {
                matched++
                i += 188
            }
            if (matched >= 3) { consistentPackets++; break }
        }
        return consistentPackets >= 1
    }

    // WebM: EBML 头部 (1A 45 DF A3)
    fun isWebm(bytes: ByteArray?): Boolean {
        if (bytes == null || bytes.size < 4) return false
        return (bytes[0].toInt() and 0xFF) == 0x1A &&
               (bytes[1].toInt() and 0xFF) == 0x45 &&
               (bytes[2].toInt() and 0xFF) == 0xDF &&
               (bytes[3].toInt() and 0xFF) == 0xA3
    }

    // AAC (ADTS): 前32字节内查找同步字 FF，且下一字节与 0xF6 相与为 0xF0
    fun isAacAdts(bytes: ByteArray?): Boolean {
        if (bytes == null || bytes.size < 2) return false
        // Mask 0xF6 ignores the version and protection bits but requires layer 0, so second bytes
        // F0, F1, F8 and F9 pass. Each of those also passes the 0xE0 test in isMp3, which is why
        // probeMedia tries AAC before MP3.
        for (i in 0 until minOf(bytes.size - 1, 32) - 1) {
            val b0 = bytes[i].toInt() and 0xFF
            val b1 = bytes[i + 1].toInt() and 0xFF
            // AAC ADTS syncword: 0xFF 后接 (b1 and 0xF6) == 0xF0
            if (b0 == 0xFF && (b1 and 0xF6) == 0xF0) {
                return true
            }
        }
        return false
    }

    /**
     * Chooses a canonical mime from the strongest evidence available and returns null when none
     * matches. The main type drops parameters and is lowercased, e.g. "Video/MP4; codecs=x"
     * becomes "video/mp4".
     */
    fun probeMedia(size:Long, url:String?, contentType: String?, bytes: ByteArray?): MediaProbe? {
        val mainType = contentType?.let { ct ->
            val semi = ct.indexOf(';')
            (if (semi >= 0) ct.substring(0, semi).trim() else ct.trim()).lowercase(Locale.US)
        }

        // 1. 基于字节 magic number 判断（优先级最高）
        val byteMime = if (bytes != null && bytes.isNotEmpty()) when {
            // Order matters: the HLS text test runs first and the loose frame-sync tests run last,
            // with AAC ahead of MP3 because any ADTS header also satisfies the MP3 sync check.
            isHlsPlaylist(String(bytes,StandardCharsets.UTF_8)) -> "video/m3u8"
            isMp4(bytes) -> "video/mp4"
            isFlv(bytes) -> "video/x-flv"
            isMpegTs(bytes) -> "video/mp2t"
            isWebm(bytes) -> "video/webm"
            isFlac(bytes) -> "audio/flac"
            isOgg(bytes) -> "audio/ogg"
            isWav(bytes) -> "audio/wav"
            isAacAdts(bytes) -> "audio/aac"
            isMp3(bytes) -> "audio/mpeg"
            else -> null
        } else null

        var finalMime: String? = null
        if (byteMime != null) {
            finalMime = byteMime
        } else if (!mainType.isNullOrEmpty()) {
            // 2. 基于 Content-Type 判断(HTTP层声明的类型)
            finalMime = when {
                // mpegurl is tested before the generic "mpeg" branch, which would otherwise take
                // "audio/x-mpegurl" as MP3.
                mainType.contains("mpegurl") || mainType.contains("m3u8") || mainType.contains("vnd.apple.mpegurl") -> "video/m3u8"
                mainType.contains("mp2t") -> "video/mp2t"
                mainType.contains("mp4") || mainType.contains("quicktime") -> {
                    if (mainType.startsWith("audio/")) "audio/mp4" else "video/mp4"
                }
                mainType.contains("x-flv") || mainType.contains("flv") -> "video/x-flv"
                mainType.contains("webm") || mainType.contains("matroska") -> "video/webm"
                // A non-audio mpeg type such as video/mpeg maps to null here and falls through to
                // the extension.
                mainType.contains("mpeg") -> if (mainType.startsWith("audio/")) "audio/mpeg" else null
                mainType.contains("flac") -> "audio/flac"
                mainType.contains("ogg") || mainType.contains("opus") -> "audio/ogg"
                mainType.contains("wav") || mainType.contains("wave") -> "audio/wav"
                mainType.contains("aac") -> "audio/aac"
                else -> null
            }
        }

        // 3. 基于 URL 文件扩展名最终兜底
        if (finalMime == null) {
            // Last resort; mkv is labelled video/webm and m2ts video/mp2t, so resolveMediaSource
            // will demand the WebM or MPEG-TS signature for them.
            finalMime = when (getFileExtension(getUrlFileName(url))) {
                "m3u8" -> "video/m3u8"
                "ts", "m2ts" -> "video/mp2t"
                "mp4", "m4v", "f4v", "mov" -> "video/mp4"
                "flv" -> "video/x-flv"
                "webm", "mkv" -> "video/webm"
                "mp3" -> "audio/mpeg"
                "flac" -> "audio/flac"
                "m4a" -> "audio/mp4"
                "aac" -> "audio/aac"
                "ogg", "opus" -> "audio/ogg"
                "wav" -> "audio/wav"
                else -> null
            }
        }
        // Packs size, the chosen mime, the parsed main type and the bytes into the probe that
        // resolveMediaSource consumes.
        return finalMime?.let { MediaProbe(size, it, mainType, bytes) }
    }
}
