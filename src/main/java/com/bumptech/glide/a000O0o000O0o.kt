/*
 * Holds an abstract base whose subclasses read and swap the listener, value and waiter slots of a
 * ListenableTask, plus a companion of static helpers that share no state. The largest group moves
 * bookmarks to and from Netscape-style HTML. The reader walks DT entries recursively and reuses or
 * inserts folders through BrowserDataHelper, the sorter orders the tree, and the writer emits
 * nested DL blocks using the indent and escape helpers. A second group works with search URLs: it
 * unescapes the selected engine's template from app resources, finds the query parameter that
 * holds the keywords, and reads that parameter back from a visited URL. The rest cover HTTP
 * status-line and header checks, lenient formatting, device property lookup with three fallbacks,
 * size formatting, distances and small argument checks.
 */
package com.bumptech.glide

import http.HeadersBuilder
import httpcore.Response

import html.HtmlElement
import html.NodeComparator

import htmlselect.ElementList

import bookmarkedit.BookMarkEditViewState

import app.bookmark.model.BookmarkNode
import app.browser.history.BookmarkLookup
import app.browser.history.BrowserDataHelper
import future.ListenableTask
import future.TaskListener
import app.executor.Waiter
import app.permission.request.RequestHelper
import app.util2.AppUtils

import android.content.Context
import android.os.Environment
import android.text.TextUtils

import androidx.room.util.performBlocking

import com.mingzhisoft.browser.R
import com.xm.plugin_browser.database.XMBrowserDatabase_Impl

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.math.BigDecimal
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Collections
import java.util.Properties
import java.util.logging.Level
import java.util.logging.Logger

import kotlin.math.sqrt

import coroutine.TaskContinuation
import dispatch.DispatchedResume
import intrinsics.CoroutineIntrinsics
import lang.EmptyResult
import result.Failures

import headers.HeaderMap

import collect.BufferList

import status.ObjectQueue

/**
 * Subclasses supply the storage operations for a ListenableTask's listener, value and waiter
 * slots; the three Boolean-returning methods report whether the requested replacement took effect.
 */
abstract class a000O0o000O0o {
    abstract fun a0000o0000o(future: ListenableTask, expect: TaskListener?, update: TaskListener?): Boolean

    abstract fun a0000oO0000oO(future: ListenableTask, expect: Any?, update: Any?): Boolean

    abstract fun a0000oo0000oo(future: ListenableTask, expect: Waiter?, update: Waiter?): Boolean

    abstract fun a000o000o(future: ListenableTask): TaskListener?

    abstract fun a00O0o00O0o(waiter: Waiter, thread: Thread?)

    abstract fun a00oO000oO0(future: ListenableTask): Waiter?

    abstract fun a0O0o00O0o0(waiter: Waiter, next: Waiter?)

    companion object {

        // Trims and freezes the buffer; an empty buffer is replaced by the shared empty instance.
        @JvmStatic
        fun a0000Oo0000Oo(buffer: BufferList): BufferList {
            buffer.trimToSize()
            buffer.frozen = true
            // A buffer whose count is zero is dropped and BufferList.EMPTY is returned, so a
            // caller may not get back the instance it passed in.
            return if (buffer.count > 0) buffer else BufferList.EMPTY
        }

        // Starts the coroutine cancellably; a failure during start is reported to the completion and rethrown.
        @JvmStatic
        fun a0OO000OO00(
            viewState: BookMarkEditViewState,
            delegate: TaskContinuation,
            completion: TaskContinuation
        ) {
            try {
                // The start value passed in is EmptyResult.INSTANCE, and the coroutine resumes
                // through its intercepted wrapper rather than directly.
                DispatchedResume.resumeCancellable(
                    CoroutineIntrinsics.intercepted(
                        CoroutineIntrinsics.createUnintercepted(delegate, completion, viewState)
                    ),
                    EmptyResult.INSTANCE
                )
            } catch (e: Throwable) {
                completion.resumeWith(Failures.create(e))
                throw e
            }
        }

        // Total size in bytes of all files below the directory.
        @JvmStatic
        fun a0000o00000o0(dir: File): Long {
            var size: Long = 0
            // listFiles returns null for a path that is not a directory or cannot be read, and
            // that case yields 0. Directories add nothing themselves; only the lengths of regular
            // files are summed, so a folder holding a 100-byte file and a subfolder with a 50-byte
            // file gives 150.
            val files = dir.listFiles()
            if (files != null) {
                for (file in files) {
                    size += if (file.isDirectory) a0000o00000o0(file) else file.length()
                }
            }
            return size
        }

        // True unless the header is a hop-by-hop header.
        @JvmStatic
        fun oOooOoOooO(header: String?): Boolean {
            // A null header matches none of the names, so the result is true.
            return !("Connection".equals(header, ignoreCase = true) ||
                    "Keep-Alive".equals(header, ignoreCase = true) ||
                    "Proxy-Authenticate".equals(header, ignoreCase = true) ||
                    "Proxy-Authorization".equals(header, ignoreCase = true) ||
                    "TE".equals(header, ignoreCase = true) ||
                    "Trailers".equals(header, ignoreCase = true) ||
                    "Transfer-Encoding".equals(header, ignoreCase = true) ||
                    "Upgrade".equals(header, ignoreCase = true))
        }

        @JvmStatic
        fun a000O0o000O0o(size: Long, msg: String) {
            // Zero passes. A size of -1 with msg "count" throws with the text "count (-1) must be
            // >= 0".
            if (size < 0) {
                throw IllegalArgumentException("$msg ($size) must be >= 0")
            }
        }

        @JvmStatic
        fun a000Oo0000Oo0(): BufferList {
            return BufferList(10)
        }

        @JvmStatic
        fun a000OOo000OOo(z: Boolean) {
            // Throws only when z is false.
            if (!z) {
                throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
            }
        }

        @JvmStatic
        fun a0O0OO0O0OO(o: Any?): List<Any?> {
            // Returns an immutable list of exactly one element, and a null element is allowed.
            return Collections.singletonList(o)
        }

        // Reads a Netscape bookmark HTML list: H3 entries become folders (reused if already stored), A entries links.
        @JvmStatic
        fun a0oOoOo0oOoOo(
            parentEl: HtmlElement,
            parentUid: Int,
            helper: BrowserDataHelper
        ): ArrayList<BookmarkNode> {
            val nodes = ArrayList<BookmarkNode>()
            // Starts at 0 for each call and grows by one after each folder in this list, so the
            // first folder gets level 0 and later entries in the same list get higher values.
            var level = 0

            val childrenElements = ElementList(parentEl.childElements())

            for (child in childrenElements) {
                val el = child as HtmlElement

                if (el.tag.name.equals("dt", ignoreCase = true)) {
                    // Uses the first cached child element when that list exists, otherwise the
                    // first element among the raw child nodes; a DT with no element child throws.
                    val firstChild = (el.cachedChildElements()?.get(0) as HtmlElement?)
                        ?: (el.childNodes.find { it is HtmlElement } as? HtmlElement)
                        ?: throw IndexOutOfBoundsException("No child at index: 0")
                    if (firstChild.tag.name.equals("h3", ignoreCase = true)) {
                        val h3Name = firstChild.text()

                        // Blocks until the database lookup by folder name, parent uid and level
                        // returns; a non-null result is reused so that importing the same folder
                        // twice does not add it again.
                        val find = performBlocking(
                            helper.first as XMBrowserDatabase_Impl,
                            true,
                            false,
                            BookmarkLookup(h3Name, parentUid, level, 1)
                        )

                        val folderNode: BookmarkNode
                        if (null != find) {
                            folderNode = find as BookmarkNode
                        } else {
                            folderNode = BookmarkNode()
                            folderNode.name = h3Name
                            folderNode.parentUid = parentUid
                            folderNode.type = 2
                            folderNode.level = level
                            // A new folder is ranked by the current time in milliseconds and gets
                            // its uid from the insert, which runs before any add_date is applied
                            // below.
                            folderNode.rank = System.currentTimeMillis()

                            folderNode.uid = helper.insert(folderNode).toInt()
                        }

                        level++

                        val addDateAttr: String? = firstChild.attr("add_date")
                        if (!addDateAttr.isNullOrEmpty()) {
                            try {
                                val seconds = addDateAttr.toLong()
                                // add_date is in seconds, so it is scaled to milliseconds: "1000"
                                // gives a rank of 1000000. A value that does not parse leaves the
                                // rank unchanged.
                                folderNode.rank = (seconds * 1000)
                            } catch (e: NumberFormatException) {
                            }
                        }

                        nodes.add(folderNode)

                        val dlElements = el.selectFirst("dl")
                        if (dlElements != null) {
                            // Children of a folder are read from its DL with the folder's uid as
                            // parent and appended right after the folder, so the result is a flat
                            // list in document order.
                            nodes.addAll(a0oOoOo0oOoOo(dlElements, folderNode.uid, helper))
                        }

                    } else if (firstChild.tag.name.equals("a", ignoreCase = true)) {

                        val title = firstChild.text()
                        val newNode = BookmarkNode.create(parentUid, level, firstChild.attr("href"), null, title)

                        val addDateAttr: String? = firstChild.attr("add_date")
                        val lastModifiedAttr: String? = firstChild.attr("last_modified")
                        firstChild.attr("visit_count")

                        if (!addDateAttr.isNullOrEmpty()) {
                            try {
                                val seconds = addDateAttr.toLong()
                                newNode.rank = (seconds * 1000)
                            } catch (e: NumberFormatException) {
                            }
                        }

                        // When both attributes parse, last_modified is applied second and wins, so
                        // the link's rank reflects its modification time.
                        if (!lastModifiedAttr.isNullOrEmpty()) {
                            try {
                                val seconds = lastModifiedAttr.toLong()
                                newNode.rank = (seconds * 1000)
                            } catch (e: NumberFormatException) {
                            }
                        }

                        nodes.add(newNode)
                    }
                }
            }

            return nodes
        }

        // Lenient "%s" formatting; surplus arguments are appended in square brackets.
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun a0O00o0O00o(template: String?, vararg args: Any?): String {
            val templateStr = template.toString()
            // Each argument is turned into a string first; a toString that throws is logged and
            // replaced by a marker naming the class, the identity hash and the exception class.
            val placeholders = args as Array<Any?>

            for (i1 in placeholders.indices) {
                val obj = placeholders[i1]
                placeholders[i1] = if (obj == null) {
                    "null"
                } else {
                    try {
                        obj.toString()
                    } catch (e: Exception) {
                        val objectToString = obj.javaClass.name + "@" + Integer.toHexString(
                            System.identityHashCode(
                                obj
                            )
                        )
                        Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                        "<" + objectToString + " threw " + e.javaClass.name + ">"
                    }
                }
            }

            // The capacity is only an initial size, 16 extra characters per argument.
            val builder2 = StringBuilder(templateStr.length + placeholders.size * 16)
            var templateStart = 0
            var argIndex = 0
            // Each %s in turn takes the next argument. With template "x=%s y=%s" and arguments 1
            // and 2 the result is "x=1 y=2"; a missing argument leaves the later %s as it is.
            while (argIndex < placeholders.size) {
                val placeholderStart = templateStr.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder2.append(templateStr, templateStart, placeholderStart)
                builder2.append(placeholders[argIndex])
                templateStart = placeholderStart + 2
                argIndex++
            }
            // The rest of the template after the last substituted %s is copied unchanged.
            builder2.append(templateStr, templateStart, templateStr.length)

            // Surplus arguments are listed after the text: template "x=%s" with arguments 1, 2 and
            // 3 gives "x=1 [2, 3]". A null template is formatted as the text "null".
            if (argIndex < placeholders.size) {
                builder2.append(" [")
                builder2.append(placeholders[argIndex])
                for (index in argIndex + 1 until placeholders.size) {
                    builder2.append(", ")
                    builder2.append(placeholders[index])
                }
                builder2.append(']')
            }
            return builder2.toString()
        }

        // Four spaces per indentation level.
        @JvmStatic
        fun a00oOO00oOO(indentBuilder: Int): String {
            val sb = StringBuilder()
            var i = 0
            // Zero or a negative count gives an empty string; a count of 2 gives eight spaces.
            while (i < indentBuilder) {
                sb.append("    ")
                i++
            }
            return sb.toString()
        }

        @JvmStatic
        fun a000OoO000OoO(s: String): String {
            // "&amp;" is replaced first, so "&amp;lt;" ends up as "<".
            return s.replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&apos;", "'")
        }

        @JvmStatic
        fun a000o0000o0(s: String?): String {
            if (s == null) {
                return ""
            }
            // "&" must be replaced first, or the entities made by the later replacements would be
            // escaped again. For example, "a<b" gives "a&lt;b".
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;")
        }

        // Sorts the bookmarks and, recursively, the children of non-empty folders.
        @JvmStatic
        fun a0O0oo0O0oo(list: MutableList<BookmarkNode>) {
            // Sorts in place; sortWith is stable, so nodes the comparator treats as equal keep
            // their order.
            val comparator = NodeComparator(4)
            list.sortWith(comparator)
            for (index in list.indices) {
                val node = list[index]
                // Only folders, type 2, are descended into, and only when they have children.
                if (node.type == 2 && node.children.isNotEmpty()) {
                    a0O0oo0O0oo(node.children)
                }
            }
        }

        // Writes the bookmarks as Netscape bookmark HTML, nesting folders one level deeper.
        @JvmStatic
        @Throws(IOException::class)
        fun a00OO00OO(writer: BufferedWriter, nodes: List<BookmarkNode>, depth: Int) {
            for (i in nodes.indices) {
                val node = nodes[i]
                val nodeType = node.type
                val children = node.children
                if (nodeType == 2) {

                    // A folder writes its H3 heading and opening DL at the current depth, its
                    // children one level deeper and its closing DL back at the current depth, so
                    // the indentation mirrors the tree.
                    writer.write(a00oOO00oOO(depth) + "<DT><H3>" + a000o0000o0(node.name) + "</H3>\n")

                    writer.write(a00oOO00oOO(depth) + "<DL><p>\n")

                    if (!children.isEmpty()) {
                        a00OO00OO(writer, children, depth + 1)
                    }
                    writer.write(a00oOO00oOO(depth) + "</DL><p>\n")
                } else {

                    // A link with a null url is written with an empty HREF.
                    var str = node.url
                    if (str == null) {
                        str = ""
                    }
                    // Rank is in milliseconds and both ADD_DATE and LAST_MODIFIED get it divided
                    // by 1000 in whole seconds, so a rank of 5500 is written as 5; the reader
                    // above multiplies by 1000 again, so the fraction is lost on a round trip.
                    writer.write(
                        a00oOO00oOO(depth) + "<DT><A HREF=\"" + a000o0000o0(str) + "\" ADD_DATE=\"" + (node.rank / 1000) + "\" LAST_MODIFIED=\"" + (node.rank / 1000) + "\" >" + a000o0000o0(
                            node.name
                        ) + "</A>\n"
                    )
                }
            }
        }

        @JvmStatic
        fun a00000o00000o(headers: HeaderMap): RequestHelper {
            val helper = RequestHelper(1)

            val headersMap = headers.headersMap

            // With no headers the helper is returned without a HeadersBuilder in third.
            if (headersMap.isEmpty()) return helper

            val headersBuilder = HeadersBuilder(0)
            // An exception while adding stops the loop, but the headers added so far are still
            // stored in the helper.
            try {
                for ((key, value) in headersMap) {
                    headersBuilder.add(key, value)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            helper.third = headersBuilder
            return helper
        }

        // Human-readable size in KB, MB, GB or TB with two decimals.
        @JvmStatic
        fun a000oO000oO(fileSize: Double): String {
            var fileSize = fileSize
            var dbSizeStr = ""
            // Input is in bytes and every step divides by 1024. Anything under 1024 bytes gives
            // "0KB"; 1536 gives "1.50KB"; 3145728 gives "3.00MB".
            fileSize /= 1024.0
            if (fileSize < 1) {

                dbSizeStr = "0KB"
            } else {

                val kiloBytes = fileSize
                fileSize /= 1024.0
                if (fileSize < 1) {

                    // The double goes through its string form into BigDecimal, so rounding starts
                    // from the printed value such as 1.5, not its binary expansion.
                    dbSizeStr = BigDecimal(kiloBytes.toString()).setScale(
                        2,
                        BigDecimal.ROUND_HALF_UP
                    ).toPlainString() + "KB"
                } else {

                    val megaBytes = fileSize
                    fileSize /= 1024.0
                    if (fileSize < 1) {

                        dbSizeStr = BigDecimal(megaBytes.toString()).setScale(
                            2,
                            BigDecimal.ROUND_HALF_UP
                        ).toPlainString() + "MB"
                    } else {

                        val gigaBytes = fileSize
                        fileSize /= 1024.0
                        if (fileSize < 1) {

                            dbSizeStr = BigDecimal(gigaBytes.toString()).setScale(
                                2,
                                BigDecimal.ROUND_HALF_UP
                            ).toPlainString() + "GB"
                        } else {

                            dbSizeStr = BigDecimal(fileSize).setScale(
                                2,
                                BigDecimal.ROUND_HALF_UP
                            ).toPlainString() + "TB"
                        }
                    }
                }
            }
            return dbSizeStr
        }

        // Extracts the search keyword from a result URL of the selected search engine.
        @JvmStatic
        fun a000oOo000oOo(context: Context, url: String, zhiCreatePageUrl: String?): String {
            // The template is the string array entry for the current search choice, with HTML
            // entities turned back into characters.
            val matchUrl = a000OoO000OoO(context.resources.getStringArray(R.array.x)[a000OOo000OOo_2.getSearchChoice()])

            val decodeUrl =
                try {
                    // If decoding fails the raw URL is used as it is.
                    URLDecoder.decode(url, "UTF-8")
                } catch (e1: UnsupportedEncodingException) {
                    e1.printStackTrace()
                    url
                }

            // For one particular engine the keyword is not in the URL; when both the template and
            // the URL are on that host, the page value passed in is returned unless it is empty or
            // equals a fixed title string.
            if (TextUtils.equals(AppUtils.getHostFromUrl(matchUrl), "metaso.cn")) {
                if (TextUtils.equals(AppUtils.getHostFromUrl(decodeUrl), "metaso.cn")) {
                    if (!TextUtils.isEmpty(zhiCreatePageUrl) && !TextUtils.equals(zhiCreatePageUrl, "秘塔AI搜索")) {
                        return zhiCreatePageUrl!!
                    }
                }
            }

            // A URL on a different host than the selected engine yields "", so keywords are only
            // taken from that engine's result pages.
            if (!TextUtils.equals(AppUtils.getHostFromUrl(matchUrl), AppUtils.getHostFromUrl(decodeUrl))) {
                return ""
            }

            try {
                // %keywords% is replaced by the literal word keywords, which is what the parameter
                // lookup below matches as a value. A template query of q=%keywords% gives the key
                // q, and a visited URL with ?q=cats then yields "cats".
                val matchTemplate = a000OoO000OoO(matchUrl).replace("%keywords%", "keywords")
                val decodedUrl = a000OoO000OoO(decodeUrl)
                val keywordKey = a00o0O00o0O(matchTemplate)
                // The lookup returns "" rather than null when no parameter is found, and an empty
                // key makes the value lookup return "" too.
                if (keywordKey != null) {
                    return a00o0o00o0o(decodedUrl, keywordKey)
                }
            } catch (e: Exception) {
            }
            return ""
        }

        // Name of the query parameter whose value is the "keywords" placeholder.
        @JvmStatic
        @Throws(MalformedURLException::class)
        fun a00o0O00o0O(urlTemplate: String?): String? {
            val url = URL(urlTemplate)

            val query = url.query
            // A template without a query yields "".
            if (query.isNullOrEmpty()) return ""

            val params = query.split("&")
            for (param in params) {
                val kv = param.split("=", limit = 2)
                // Only a value equal to exactly keywords matches: with query "a=1&q=keywords" the
                // result is "q", while "q=keywords2" does not match. The first match wins.
                if (kv.size == 2 && "keywords" == kv[1]) {
                    return kv[0]
                }
            }
            return ""
        }

        // Value of the query parameter, or "" if absent.
        @JvmStatic
        fun a00o0o00o0o(url: String?, key: String): String {
            if (url.isNullOrEmpty() || key.isEmpty()) {
                return ""
            }

            try {
                // The query runs from the first '?' up to a following '#' or the end, so in
                // "?q=a#q=b" only "a" is seen.
                val queryStart = url.indexOf('?')
                if (queryStart == -1) return ""

                val fragmentStart = url.indexOf('#', queryStart)

                val queryEnd: Int

                if (fragmentStart != -1) {
                    queryEnd = fragmentStart
                } else {
                    queryEnd = url.length
                }

                val queryString = url.substring(queryStart + 1, queryEnd)
                if (queryString.isEmpty()) return ""

                val params = queryString.split("&")
                for (param in params) {
                    if (param.isEmpty()) continue

                    val eqIndex = param.indexOf('=')
                    // A pair with a name before '=' is compared by that name; the value is
                    // returned as written, without URL decoding, and "n=" gives "".
                    if (eqIndex > 0) {
                        val k = param.substring(0, eqIndex)
                        if (key == k) {
                            return if (eqIndex < param.length - 1) param.substring(eqIndex + 1) else ""
                        }
                    } else if (key == param) {
                        return ""
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        // Appends the URL-encoded parameters to the URL.
        @JvmStatic
        fun a000Oo000Oo(baseUrl: String, params: LinkedHashMap<String, List<String>>?): String {
            try {

                val outUrl = StringBuilder()
                outUrl.append(baseUrl)
                // Uses '&' when the base already contains '&' or '?' after its first character,
                // otherwise starts a query with '?'.
                if (baseUrl.indexOf('&') > 0 || baseUrl.indexOf('?') > 0) {
                    outUrl.append("&")
                } else {
                    outUrl.append("?")
                }

                for ((key, values) in params!!) {
                    // Each value in a key's list becomes its own key=value pair. Values are
                    // form-encoded, so "a b" becomes "a+b", while keys are appended as they are.
                    // Base "p" with q to ["a b"] gives "p?q=a+b".
                    for (value in values) {
                        val value1 = URLEncoder.encode(value, "UTF-8")
                        outUrl.append(key).append("=").append(value1).append("&")
                    }
                }
                // Drops the trailing '&'. With no pairs this removes the separator just added,
                // giving back the base URL.
                outUrl.deleteCharAt(outUrl.length - 1)
                val url = outUrl.toString()

                return url

            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            return baseUrl
        }

        @JvmStatic
        fun a000oo000oo(keys: Array<String>): String {
            // Keys are tried in order and the first non-empty property value is returned. Each
            // lookup may start a getprop process and read build.prop.
            for (key in keys) {
                val value = a00ooo00ooo(key)
                if (value.isNotEmpty()) {
                    return value
                }
            }
            return ""
        }

        @JvmStatic
        fun oOooooOooo(keys: Array<String>): Boolean {
            // True as soon as any key has a non-empty property value; false for an empty array.
            for (key in keys) {
                if (!TextUtils.isEmpty(
                        a00ooo00ooo(
                            key
                        )
                    )
                ) {
                    return true
                }
            }
            return false
        }

        // Reads a system property via SystemProperties, then getprop, then build.prop; "" if none has it.
        @JvmStatic
        fun a00ooo00ooo(name: String?): String {
            if (name == null || name.isEmpty()) return ""

            run {
                var result: String? = null
                try {
                    // SystemProperties is not public API, so it is reached by reflection. get is
                    // static, so the class object passed as the receiver is ignored, and "" is the
                    // default for an unset property.
                    val systemProperties = Class.forName("android.os.SystemProperties")
                    val get = systemProperties.getMethod(
                        "get",
                        String::class.java,
                        String::class.java,
                    )
                    result = get.invoke(systemProperties, name, "") as String?
                } catch (ignored: Exception) {
                }
                // Only a non-empty value ends the search; an empty or null result falls through to
                // the next source.
                if (result != null && !result.isEmpty()) {
                    return result
                }
            }

            try {
                // An I/O failure here is ignored and the build.prop file is tried next.
                val result = a00ooO00ooO(name)
                if (result != null && !result.isEmpty()) {
                    return result
                }
            } catch (ignored: IOException) {
            }

            var inputStream: FileInputStream? = null
            try {
                val properties = Properties()
                // build.prop is read from the system root directory, and the stream is closed in
                // finally whether or not loading succeeds.
                val file = File(Environment.getRootDirectory(), "build.prop")
                inputStream = FileInputStream(file)
                properties.load(inputStream)
                val result = properties.getProperty(name, "")
                if (result != null && result.isNotEmpty()) {
                    return result
                }
            } catch (ignored: IOException) {
            } finally {
                try {
                    inputStream?.close()
                } catch (ignored: IOException) {
                }
            }

            return ""
        }

        // First output line of "getprop <name>", or null.
        @JvmStatic
        @Throws(IOException::class)
        fun a00ooO00ooO(propertyName: String): String? {
            var reader: BufferedReader? = null
            var process: Process? = null
            try {
                // Only the first output line is read. No output gives null, and an empty line
                // gives "", which the caller treats as missing. A failure to start the process
                // propagates as IOException.
                process = Runtime.getRuntime().exec("getprop $propertyName")
                reader = BufferedReader(InputStreamReader(process.inputStream), 1024)
                return reader.readLine()
            } finally {
                try {
                    reader?.close()
                } catch (ignored: IOException) {
                }
                // The process is destroyed after the first line is read, even if it is still
                // running.
                process?.destroy()
            }
        }

        @JvmStatic
        fun a0OO0o0OO0o(values: IntArray): Int {
            var sum = 0
            // An empty array gives 0; the sum is plain Int arithmetic and wraps on overflow.
            for (j in values) {
                sum += j
            }
            return sum
        }

        @JvmStatic
        fun a00Ooo00Ooo(x1: Float, y1: Float, x2: Float, y2: Float): Float {
            val dx = (x1 - x2).toDouble()
            val dy = (y1 - y2).toDouble()
            // Euclidean distance computed in double: (0,0) to (3,4) gives 5.
            return sqrt(dy * dy + dx * dx).toFloat()
        }

        @JvmStatic
        fun a00o0000o00(i1: Int, j1: Int, i2: Int, j2: Int): Float {
            // The differences are taken in Int and only then converted to double.
            val dx = (i1 - i2).toDouble()
            val dy = (j1 - j2).toDouble()
            return sqrt(dy * dy + dx * dx).toFloat()
        }

        // Parses an HTTP status line such as "HTTP/1.1 200 OK"; ICY and SOURCETABLE lines are accepted too.
        @JvmStatic
        @Throws(ProtocolException::class)
        fun a0O0Oo0O0Oo(statusLine: String): ObjectQueue {
            val codeStart: Int
            val protocol: Response
            if (statusLine.startsWith("HTTP/1.")) {
                // For "HTTP/1.x" the minor version is the digit at index 7 and index 8 must be a
                // space; only 0 and 1 are accepted.
                if (statusLine.length < 9 || statusLine[8] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                protocol = when (statusLine[7] - '0') {
                    0 -> Response.HTTP_1_0
                    1 -> Response.HTTP_1_1
                    else -> throw ProtocolException("Unexpected status line: $statusLine")
                }
                codeStart = 9
            } else if (statusLine.startsWith("ICY ")) {
                protocol = Response.HTTP_1_0
                codeStart = "ICY ".length
            } else if (statusLine.startsWith("SOURCETABLE ")) {
                protocol = Response.HTTP_1_1
                codeStart = "SOURCETABLE ".length
            } else {
                throw ProtocolException("Unexpected status line: $statusLine")
            }

            // The code is exactly three characters after the prefix: "HTTP/1.1 200 OK" gives code
            // 200 with codeStart 9.
            val i = codeStart + 3
            if (statusLine.length < i) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            val code = statusLine.substring(codeStart, i).toIntOrNull()
                ?: throw ProtocolException("Unexpected status line: $statusLine")
            val message: String
            // Text after the code must be preceded by a space and becomes the message ("OK"
            // above). A line that ends right after the code, such as "HTTP/1.0 404", gives an
            // empty message; "ICY 200 OK" is read as HTTP/1.0.
            if (statusLine.length > i) {
                if (statusLine[i] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                message = statusLine.substring(codeStart + 4)
            } else {
                message = ""
            }
            // The result is returned as an ObjectQueue holding protocol, code and message.
            return ObjectQueue(protocol, code, message)
        }

        // Rounds half away from zero.
        @JvmStatic
        fun a0O0oO0O0oO(x: Float): Int {
            // toInt truncates toward zero after the half is added: 2.5 gives 3, 2.4 gives 2, -2.5
            // gives -3 and -2.4 gives -2.
            return (x + if (x < 0) -0.5f else 0.5f).toInt()
        }

        // Search URL of the selected search engine for the keywords.
        @JvmStatic
        fun a00oo000oo0(context: Context, keywords: String): String {
            // Every %keywords% is replaced by the keywords exactly as passed, without URL
            // encoding, so "cats dogs" keeps its space.
            return a000OoO000OoO(context.resources.getStringArray(R.array.x)[a000OOo000OOo_2.getSearchChoice()])
                .replace("%keywords%", keywords)
        }

    }
}
