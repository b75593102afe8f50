/*
 * Static helpers callable from Kotlin and Java through @JvmStatic and @JvmField. They turn Uris
 * into file paths, fetch text, cache and read back an update description, and write and query
 * adblock rule records through Room's performBlocking. Others launch market or fallback
 * activities, load Glide modules by reflection, and encode a run of byte sequences into an int
 * trie. The file helpers depend on appContext, which must be assigned before requireAppContext or
 * the update-cache methods run, and checkAndCacheUpdate writes the file that readCachedUpdate
 * later parses.
 */
package app.util

import com.bumptech.glide.module.GlideModule
import functions.ConnectionAction
import adblock.database.AdblockDatabaseHolder
import adblock.database.AdblockRuleQuery
import adblock.database.WebsiteRuleAction
import adblock.database.DatabaseWriteTask
import adblock.GlobalAllowQuery
import app.bookmark.export.BookmarkTask
import bytestring.ByteSequence as ArgumentCheckException
import app.browser.task.Buffer2
import device.ModelBase
import app.permission.DispatchRunnable
import launcher.ActivityLauncher as ActivityHost
import request.HttpRequest
import http.HttpResponseHandler
import json.ConverterException
import json.DownloadRequestConverter
import app.storage.KeyValuePair
import platform.SdkInfo
import app.mvp.base.FragmentPresenter
import app.download.DownloadUtils
import reflection.ThrowableReflection
import app.model.ScriptRecord
import app.model.ScriptSettings
import app.browser.main.BrowserTask

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking

import com.xm.plugin_browser.config.model.AppUpdateModel

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.URL
import java.nio.channels.Channels
import java.nio.file.Files
import java.util.zip.GZIPInputStream

import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession

object AppUtils {

    /**
     * Shared by every helper that needs a Context; it stays null until some caller assigns it, and
     * nothing in this object assigns it.
     */
    @JvmField
    var appContext: Context? = null

    @JvmStatic
    fun getAppContext(): Context = requireAppContext()

    @JvmStatic
    fun requireAppContext(): Context {
        // Throws instead of returning null, so the cache helpers fail at once when appContext was
        // never set.
        return appContext ?: throw NullPointerException("u should init first")
    }

    /**
     * Returns the path as-is for file Uris, rebuilds primary external-storage document ids from
     * the storage root, and sends other document and content Uris to getPathFromContentUri; a null
     * Uri gives null.
     */
    @JvmStatic
    fun getPathFromUri(activity: AppCompatActivity, uri: Uri?): String? {
        if (uri == null) return null
        if ("file" == uri.scheme) return uri.path
        if (DocumentsContract.isDocumentUri(activity, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            if ("com.android.externalstorage.documents" == uri.authority) {
                val parts = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // A docId with nothing after the colon, such as "primary:", splits to a single
                // part because trailing empties are dropped, so it goes to the content query
                // instead.
                return if (parts.size >= 2 && "primary".equals(parts[0], ignoreCase = true)) {
                    // For "primary:Download/a.txt" this yields the shared external storage root
                    // followed by "/Download/a.txt".
                    Environment.getExternalStorageDirectory().toString() + "/" + parts[1]
                } else getPathFromContentUri(activity, uri)
            }
            return getPathFromContentUri(activity, uri)
        }
        // Any scheme other than file or content that is not a document Uri yields null.
        return if ("content" == uri.scheme) {
            getPathFromContentUri(activity, uri)
        } else null
    }

    /**
     * Prefers the provider's _data column when it holds a non-empty string, and otherwise rewrites
     * the Uri's own path so that known provider prefixes map onto the device storage root.
     */
    @JvmStatic
    fun getPathFromContentUri(activity: AppCompatActivity, uri: Uri): String? {
        var cursor: Cursor? = null
        return try {
            val projection = arrayOf("_data")
            // Only _data is requested; a provider without that column gives idx -1 and falls
            // through to the path rewrite.
            cursor = activity.contentResolver.query(uri, projection, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                val idx = cursor.getColumnIndex("_data")
                if (idx != -1) {
                    val path = cursor.getString(idx)
                    if (path != null && path.isNotEmpty()) return path
                }
            }
            // Only the first matching prefix is replaced, checking /extfiles/ first:
            // "/external_files/Download/a.txt" becomes "/storage/emulated/0/Download/a.txt".
            var path = uri.path!!
            if (path.contains("/extfiles/")) {
                path = path.replace("/extfiles/", "/storage/emulated/0/")
            } else if (path.contains("/external_files/")) {
                path = path.replace("/external_files/", "/storage/emulated/0/")
            }
            path
        } catch (t: Exception) {
            // A failing query takes the same rewrite on the raw path, so both branches return the
            // same result for the same Uri.
            var path = uri.path!!
            if (path.contains("/extfiles/")) {
                path = path.replace("/extfiles/", "/storage/emulated/0/")
            } else if (path.contains("/external_files/")) {
                path = path.replace("/external_files/", "/storage/emulated/0/")
            }
            path
        } finally {
            // Runs for the early return of the _data path as well as for the fallback and
            // exception paths.
            cursor?.close()
        }
    }

    @JvmStatic
    fun resolveUrl(urlStr: String?, baseStr: String?): String? {
        return try {
            val base = if (baseStr == null) null else URL(baseStr)
            URL(base, urlStr).toURI().toString()
        } catch (t: Exception) {
            urlStr
        }
    }

    /**
     * Uses a timeout of 5000 and returns "" on any failure, including a missing body, so callers
     * cannot tell an error from an empty response.
     */
    @JvmStatic
    fun fetchString(url: String): String {
        try {
            val request: HttpRequest = HttpResponseHandler(url)
            request.timeout = 5000L
            return request.execute().body!!.string()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }


    /**
     * The text at the URL (same as fetchString): BrowserHistoryStoreImpl installs the user script it
     * holds.
     */
    @JvmStatic
    fun getShareInfo(url: String): String = fetchString(url)

    /**
     * Opens the store page only for a fixed list of manufacturer names and only when some activity
     * handles the market intent; every other case hands BookmarkTask(context, check) to
     * FragmentPresenter.toObservable.
     */
    @JvmStatic
    fun openMarket(context: Context, check: Boolean) {
        try {
            val manufacturer = ModelBase.manufacturer
            // TextUtils.equals compares exactly, so a manufacturer string that differs only in
            // letter case takes the fallback branch.
            if (TextUtils.equals(manufacturer, "RedMi").or(
                    TextUtils.equals(manufacturer, "XiaoMi")
                ).or(
                    TextUtils.equals(manufacturer, "Vivo")
                ).or(
                    TextUtils.equals(manufacturer, "Oppo")
                ).or(
                    TextUtils.equals(manufacturer, "RealMe")
                ).or(
                    TextUtils.equals(manufacturer, "OnePlus")
                ).or(
                    TextUtils.equals(
                        manufacturer,
                        "Honor"
                    )
                ).or(
                    TextUtils.equals(manufacturer, "Lenovo")
                ).or(TextUtils.equals(manufacturer, "MeiZu"))
            ) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://details?id=net.example.viewer")
                // 校验是否有应用市场
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    FragmentPresenter.toObservable(BookmarkTask(context, check))
                }
            } else {
                FragmentPresenter.toObservable(BookmarkTask(context, check))
            }
        } catch (e: Exception) {
            // An exception from the manufacturer check or from startActivity also ends in the same
            // BookmarkTask call.
            FragmentPresenter.toObservable(BookmarkTask(context, check))
        }
    }

    /**
     * Splits name at its first "##": "abc##1.2" stores author "abc" and version "1.2", while
     * "a##b##c" gives version "b##c". The full name is kept as name. Returns 1 after the write and
     * 0 when name is empty or has no "##".
     */
    @JvmStatic
    fun saveSplitRecord(name: String?): Int {
        if (!TextUtils.isEmpty(name) && name!!.contains("##")) {
            val subString = name.substring(0, name.indexOf("##"))
            val version = name.substring(name.indexOf("##") + 2)
            val rulesDao =
                AdblockDatabaseHolder.INSTANCE.getDatabase().getAdblockRuleDao()
            val recordEntity = ScriptSettings()
            recordEntity.name = name
            recordEntity.version = version
            recordEntity.author = subString
            recordEntity.pinned = true
            // size holds the current time in milliseconds, not a byte count.
            recordEntity.size = System.currentTimeMillis()
            recordEntity.status = 4
            // Room's performBlocking runs the write as a non-read-only call inside a transaction
            // and blocks the calling thread until it finishes.
            performBlocking(rulesDao.host as RoomDatabase, false, true, DatabaseWriteTask(1, rulesDao, recordEntity))
            return 1
        } else return 0
    }

    /**
     * Fetches the update JSON and stores it as version_code_cache/checkUpdate.json under filesDir,
     * but only when it converts to a non-null AppUpdateModel; all failures are printed and
     * swallowed.
     */
    @JvmStatic
    fun checkAndCacheUpdate() {
        try {
            val request =
                HttpResponseHandler("https://updates.example/api/checkUpdate.json")
            val response = request.execute()
            val body = response.body ?: return
            val json = body.string()
            if (!TextUtils.isEmpty(json) && DownloadRequestConverter().fromJson(
                    AppUpdateModel::class.java,
                    json
                ) != null && !TextUtils.isEmpty(json) && !TextUtils.isEmpty("checkUpdate.json")
            ) {
                val filesDir = requireAppContext().filesDir
                val cacheDir = File(filesDir, "version_code_cache")
                var dir: File? = null
                // The directory is created on first use; if mkdirs fails, dir stays null and the
                // method returns without writing.
                if (!cacheDir.exists()) {
                    if (cacheDir.mkdirs()) dir = cacheDir
                } else dir = cacheDir
                if (dir == null) return
                val file = File(dir, "checkUpdate.json")
                // Replaces any earlier cache, encoding the text with the platform default charset.
                FileOutputStream(file).use { fos -> fos.write(json.toByteArray()) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the file written by checkAndCacheUpdate, creating the cache directory as a side effect
     * if it is missing.
     */
    @JvmStatic
    fun readCachedUpdate(): AppUpdateModel? {
        val filesDir = requireAppContext().filesDir
        val cacheDir = File(filesDir, "version_code_cache")
        var dir: File? = null
        if (!cacheDir.exists()) {
            if (cacheDir.mkdirs()) dir = cacheDir
        } else dir = cacheDir
        var json: String? = null
        if (dir != null) {
            val file = File(dir, "checkUpdate.json")
            if (file.exists()) {
                try {
                    FileInputStream(file).use { fis ->
                        val bytes = ByteArray(fis.available())
                        fis.read(bytes)
                        json = String(bytes)
                    }
                } catch (t: Exception) {
                    json = null
                }
            }
        }
        // A missing, empty or unreadable file, or a ConverterException while converting, ends in a
        // null return.
        if (!json.isNullOrEmpty()) {
            try {
                return DownloadRequestConverter().fromJson(
                    AppUpdateModel::class.java,
                    json!!
                ) as AppUpdateModel?
            } catch (ignored: ConverterException) {
            }
        }
        return null
    }

    /**
     * Returns a title and redirectUrl pair when the redirect host matches a stored site, or
     * matches a rule that is disabled. Returns null when the URLs are equal, when the origin
     * lookup throws, when either host cannot be parsed, or when nothing matches.
     */
    @JvmStatic
    fun findRedirectTarget(originUrl: String, redirectUrl: String?): KeyValuePair? {
        if (originUrl == redirectUrl) return null
        val rulesDao =
            AdblockDatabaseHolder.INSTANCE.getDatabase().getAdblockRuleDao()
        val flag: Int
        try {
            // The host is taken by app.util2.AppUtils.getHostFromUrl, and a positive flag for that
            // host skips both rule queries.
            flag = rulesDao.queryIntValue(app.util2.AppUtils.getHostFromUrl(originUrl))
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        if (flag <= 0 && redirectUrl != null) {
            val database = rulesDao.host as RoomDatabase
            val newHost = Uri.parse(redirectUrl).host ?: return null
            val originHost = Uri.parse(originUrl).host ?: return null
            // Both queries receive whether the redirect leaves the origin host, so "a.com" to
            // "b.com" passes true.
            val isDifferentHost = newHost != originHost

            // Read-only and outside a transaction; only the first match is used, and its title
            // labels the result.
            val matchedSites =
                performBlocking(
                    database,
                    true,
                    false,
                    WebsiteRuleAction(newHost, isDifferentHost)
                ) as List<*>?
            if (matchedSites != null && !matchedSites.isEmpty()) {
                val matched = matchedSites[0] as ScriptRecord
                return KeyValuePair(matched.title, redirectUrl)
            }
            // Reached only when no site matched; this second query also receives the full redirect
            // URL and the origin host.
            val matchedRules =
                performBlocking(
                    database,
                    true,
                    false,
                    GlobalAllowQuery(newHost, redirectUrl, originHost, isDifferentHost)
                ) as List<*>?
            if (matchedRules != null && !matchedRules.isEmpty()) {
                val rule = matchedRules[0] as ScriptRecord
                // An enabled first rule leaves the method falling through to null.
                if (!rule.enabled) return KeyValuePair(rule.title, redirectUrl)
            }
        }
        return null
    }

    /**
     * Drops intents that DownloadUtils reports as unresolvable, adds the system settings intent
     * when none remain, and starts the survivors in order until one launch succeeds.
     */
    @JvmStatic
    fun startFirstAvailableActivity(
        context: Activity?,
        activityHost: ActivityHost,
        intents: ArrayList<Intent?>,
        requestCode: Int,
        finally: DispatchRunnable?
    ) {
        val validIntents = intents.iterator()
        while (validIntents.hasNext()) {
            val intent = validIntents.next()
            // Resolvable intents are kept, and the rest are removed through the iterator so that
            // removing during the loop is allowed; context!! throws when context is null and the
            // list is not empty.
            if (DownloadUtils.isIntentResolvable(context!!, intent)) continue
            validIntents.remove()
        }

        if (intents.isEmpty()) {
            // 兜底：跳转设置
            intents.add(Intent("android.settings.SETTINGS"))
        }

        val intentIterator = intents.iterator()
        while (intentIterator.hasNext()) {
            // Null entries are skipped rather than passed to startActivityForResult.
            val intent = intentIterator.next() ?: continue
            try {
                activityHost.startActivityForResult(intent, requestCode)
                break
            } catch (e: Exception) {
                e.printStackTrace()
                // finally runs only after a failed launch that still has another intent to try, so
                // a failure of the last intent does not trigger it.
                if (intentIterator.hasNext() && finally != null) finally.run()
            }
        }
    }

    /**
     * 初始化 Glide 模块
     *
     * @param className 模块类名
     */
    @JvmStatic
    fun instantiateGlideModule(className: String): GlideModule {
        // A missing class becomes IllegalArgumentException, a failed no-argument construction goes
        // through throwModuleInstantiationError, and an object that is not a GlideModule raises
        // RuntimeException.
        val clazz = try {
            Class.forName(className)
        } catch (e: ClassNotFoundException) {
            throw IllegalArgumentException("Unable to find GlideModule implementation", e)
        }

        val module = try {
            clazz.getDeclaredConstructor().newInstance()
        } catch (e: InstantiationException) {
            throwModuleInstantiationError(clazz, e)
        } catch (e: IllegalAccessException) {
            throwModuleInstantiationError(clazz, e)
        } catch (e: NoSuchMethodException) {
            throwModuleInstantiationError(clazz, e)
        } catch (e: InvocationTargetException) {
            throwModuleInstantiationError(clazz, e)
        }

        if (module is GlideModule) {
            return module
        }
        throw RuntimeException("Expected instanceof GlideModule, but found: $module")
    }

    /**
     * Returning Nothing lets each catch branch above type as the constructed instance, so module
     * needs no cast.
     */
    @JvmStatic
    fun throwModuleInstantiationError(clazz: Class<*>, ex: ReflectiveOperationException): Nothing {
        throw RuntimeException("Unable to instantiate GlideModule implementation for $clazz", ex)
    }

    /**
     * Writes ans[fromIndex until toIndex] into node as ints. Each entry is either a non-negative
     * value from indexes or a negated int position of a child node. Positions count ints from the
     * start of the whole output: rootOffset is where node begins, and node.size / 4 is how many
     * ints it already holds. Example: "a", "ab", "ac" with indexes 0, 1, 2, offset 0 and
     * rootOffset 0 give -1, -1, 'a', -4, then 2, 0, 'b', 'c', 1, 2.
     */
    @JvmStatic
    fun buildTrie(
        rootOffset: Long,
        node: Buffer2,
        byteStringOffset: Int,
        ans: ArrayList<ArgumentCheckException>,
        fromIndex: Int,
        toIndex: Int,
        indexes: ArrayList<Number>
    ) {
        require(fromIndex < toIndex)

        for (i in fromIndex until toIndex) {
            val byteString = ans[i]
            // Every sequence must reach the current offset, since the bytes at byteStringOffset
            // are read next.
            require(byteString.size() >= byteStringOffset)
        }

        var from = fromIndex
        var first = ans[from]
        val last = ans[toIndex - 1]

        var expectTrieIndex = -1
        // In the child call for the example at offset 1, "a" ends here, so its index 0 becomes
        // expectTrieIndex and the children start from "ab".
        if (byteStringOffset == first.size()) {
            // If `from` is a byte string with no trailing data, it is the search byte
            // string. The next byte string will be a child of this byte string. The index that we
            // emit needs to point to this index.
            expectTrieIndex = indexes[from].toInt()
            from++
            first = ans[from]
        }

        val firstByte = first.getByte(byteStringOffset)
        val lastByte = last.getByte(byteStringOffset)

        // Select node: childCount and expectTrieIndex, then one byte per distinct value, then one
        // entry per byte in the same order, then the child nodes. Counting changes between
        // neighbours assumes that sequences sharing a byte sit next to each other, as in a sorted
        // list.
        if (firstByte != lastByte) {
            // Compute the number of different options for this byte, and emit offset reordering table
            var count = 1
            for (i in from + 1 until toIndex) {
                // A new option is present if the prev was different from the current
                count += if (ans[i - 1].getByte(byteStringOffset) != ans[i].getByte(byteStringOffset)) 1 else 0
            }

            // childCount x (selection byte + offset)
            val childCount = count
            // Children come after 2 header ints plus childCount bytes and childCount entries; for
            // 'b' and 'c' at rootOffset 4 that gives 4 + 0 + 2 + 4 = 10.
            val childrenOffset = rootOffset + (node.size / 4) + 2 + (childCount * 2)
            node.writeInt(childCount)
            node.writeInt(expectTrieIndex)

            for (i in from until toIndex) {
                val rangeByte = ans[i].getByte(byteStringOffset)
                if (i == from || rangeByte != ans[i - 1].getByte(byteStringOffset)) {
                    // Masking keeps byte values above 127 as 128..255 rather than negative ints.
                    node.writeInt(rangeByte.toInt() and 0xFF)
                }
            }

            val childNodesBuffer = Buffer2()
            var rangeStart = from
            while (rangeStart < toIndex) {
                val rangeByte = ans[rangeStart].getByte(byteStringOffset)
                var rangeEnd = rangeStart + 1
                while (rangeEnd < toIndex && rangeByte == ans[rangeEnd].getByte(byteStringOffset)) {
                    rangeEnd++
                }
                val rangeSize = rangeEnd - rangeStart

                // A run of one sequence that ends right after this byte needs no child node, so
                // its index is written directly; "ab" and "ac" give 1 and 2.
                if (rangeSize == 1 && byteStringOffset + 1 == ans[rangeStart].size()) {
                    node.writeInt(indexes[rangeStart].toInt())
                    rangeStart++
                } else {
                    // Points to the children area start plus whatever earlier siblings have
                    // already written into childNodesBuffer, negated to mark a child position.
                    node.writeInt(((childrenOffset + (childNodesBuffer.size / 4)).toInt()) * -1)
                    buildTrie(
                        childrenOffset,
                        childNodesBuffer,
                        byteStringOffset + 1,
                        ans,
                        rangeStart,
                        rangeEnd,
                        indexes
                    )
                    rangeStart = rangeEnd
                }
            }

            // Child nodes are appended only after all entries, which matches the childrenOffset
            // computed from the header size.
            node.writeBuffer(childNodesBuffer)
        } else {
            // Search for the maximum number of common bytes in the tries
            var maxSize = 0
            // Scan node: counts the bytes that first and last share from this offset, stopping at
            // the shorter length; "a" against "ac" at offset 0 gives maxSize 1.
            while (byteStringOffset + maxSize < minOf(first.size(), last.size())
                && first.getByte(byteStringOffset + maxSize) == last.getByte(byteStringOffset + maxSize)
            ) {
                maxSize++
            }

            // The child starts after 2 header ints, maxSize bytes and one entry: 0 + 0 + 2 + 1 + 1
            // = 4 in the example.
            val childrenOffset = rootOffset + (node.size / 4) + 2 + maxSize + 1

            // A scan header is therefore never positive, while a select header holds a childCount
            // of at least 2.
            node.writeInt(-1 * maxSize)
            node.writeInt(expectTrieIndex)
            for (i in byteStringOffset until byteStringOffset + maxSize) {
                node.writeInt(first.getByte(i).toInt() and 0xFF)
            }

            // With one sequence left, it must end exactly after the shared bytes, so the entry is
            // its index and no child is written.
            if (from + 1 == toIndex) {
                // Only one element left
                check(byteStringOffset + maxSize == ans[from].size())
                node.writeInt(indexes[from].toInt())
            } else {
                // More than one element left
                val childNodesBuffer = Buffer2()
                // childNodesBuffer is still empty here, so the pointer is simply -childrenOffset,
                // and the recursion covers the same range at byteStringOffset + maxSize.
                node.writeInt(((childrenOffset + (childNodesBuffer.size / 4)).toInt()) * -1)
                buildTrie(
                    childrenOffset,
                    childNodesBuffer,
                    byteStringOffset + maxSize,
                    ans,
                    from,
                    toIndex,
                    indexes
                )
                node.writeBuffer(childNodesBuffer)
            }
        }
    }

    @JvmField
    var addSuppressedMethod: Method? = null

    /**
     * Does nothing when a throwable would suppress itself. Below SDK 19 it goes through
     * ThrowableReflection.addSuppressed if that is non-null; when sdkInt is null it calls
     * Throwable.addSuppressed directly.
     */
    @JvmStatic
    fun addSuppressed(e: Throwable, suppressed: Throwable) {
        if (e === suppressed) return
        val sdkInt = SdkInfo.sdkInt
        if (sdkInt != null && sdkInt < 19) {
            ThrowableReflection.addSuppressed?.let {
                it.invoke(e, suppressed)
            }
        } else {
            e.addSuppressed(suppressed)
        }
    }

    /**
     * With a transform, appends whatever it returns; otherwise appends the value by type, so a
     * Char is added as one character and other objects through toString.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun appendValue(sb: StringBuilder, value: Any?, transform: ConnectionAction<Any?, CharSequence?>?) {
        if (transform != null) {
            sb.append(transform.invoke(value) as CharSequence?)
        }
        else {
            when (value) {
                // StringBuilder appends a null CharSequence as the four characters "null".
                null -> sb.append(null as CharSequence?)
                is CharSequence -> sb.append(value)
                is Char -> sb.append(value)
                else -> sb.append(value.toString())
            }
        }
    }

    /**
     * Throws NullPointerException for a null component and returns normally for anything else.
     */
    @JvmStatic
    fun throwIfNull(component: Any?)  {
        if (component == null) throw NullPointerException("Cannot return null from a non-@Nullable component method")
    }

    /**
     * Same check and message as throwIfNull.
     */
    @JvmStatic
    fun requireNonNullComponent(component: Any?) = throwIfNull(component)

    /**
     * Same check and message as throwIfNull.
     */
    @JvmStatic
    fun checkNotNull(component: Any?) = throwIfNull(component)

    @JvmStatic
    fun checkArguments(value: Any?) = throwIfNullExceptPrimitives(value)

    @JvmStatic
    fun throwIfNullExceptPrimitives(value: Any?) {
        // Differs from throwIfNull only in the exception message, which names a @Provides method.
        if (value == null) throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}
