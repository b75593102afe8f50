/*
 * Bundles several unrelated jobs behind one class whose five untyped slots (first to fifth) are
 * interpreted according to the constructor that set mode. The main path builds and runs a
 * runtime-permission request: permissions are collected with addPermission, checked strictly when
 * the app is debuggable, expanded with older fallback permissions, split into groups and handed
 * group by group to RequestFlow. The other roles read an OUID over a Binder call, cancel download
 * tasks and threads kept in four concurrent maps, build an HTTP request (method, url, header), run
 * an HTTP call, and write a script value to Room while notifying matching web-page watchers.
 * Callers must use only the methods that match the constructor they used, because every method
 * casts the slots to the types that constructor stored.
 */
package app.permission.request

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.res.AssetManager
import android.os.Build
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import adblock.database.DatabaseWriteTask as BlockingCall
import app.model.Permission as BasePermission
import app.monkey.database.MonkeyDatabaseHolder as StorageDatabaseHolder
import app.monkey.database.ScriptValueSql as StorageQuery
import userscript.bridge.DownloadInfo2 as StorageWatcher
import userscript.bridge.ScriptBridge as StorageBridge
import permissions.PermissionCallback
import callback.PermissionDescription
import com.bumptech.glide.a0000o0000o_2
import com.xm.xmvpbase.basemvp.BaseMvpActivity
import common.PermissionDefaults
import common.TextBuilder
import connection.OpenIdConnection
import dispatch.DispatcherHolder
import download.DownloadListener
import download.DownloadThread
import downloadtask.DownloadTask
import entity.ScriptHasValueEntity as StorageEntry
import flow.RequestFlow
import flowstep.NextGroupCallback
import app.socket.CommonUtils
import fragment.FragmentHost
import host.RequestHost
import http.HeadersBuilder as HeaderSet
import http.HttpBody
import http.UrlParser
import httpclient.HttpCaller
import httptag.TagSet
import java.io.IOException
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.ConcurrentHashMap
import launcher.ActivityLauncher
import listener.ResultListener
import manifest.ManifestInfo
import openid.OpenIdProxy
import org.xmlpull.v1.XmlPullParserException
import orientation.OrientationLock
import response.HttpResult
import result.IntentResultHandler
import scheduling.TaskScheduler
import support.PermissionHelper
import task.BackgroundTask
import tools.PermissionTools

/**
 * 多用途对象，各字段的含义由 mode 决定
 */
class RequestHelper : BackgroundTask, PermissionCallback {
    /**
     * Fixed at construction: 0 for the scheduler, 1 for the Boolean, 2 for the permission request,
     * 4 for the HTTP call, 6 for the storage bridge, 7 and 8 for the string sets; the Int
     * constructor stores any value and treats 3 and 5 specially. Only onFinished and
     * doInBackground branch on it.
     */
    @JvmField
    val mode: Int

    /**
     * Holds the bridge (6), listener (8), HttpCaller (4), TagSet (request builder), debug flag
     * (2), push handler (0), the map lock (5) or the OpenIdConnection (3).
     */
    @JvmField
    var fifth: Any? = null

    /**
     * Holds the HTTP method for the request builder, the package name for getOuid, the interceptor
     * (2), the task map (5), the URL (4) or the scope (6).
     */
    @JvmField
    var first: Any? = null

    /**
     * Holds the headers, the signature digest for getOuid, the Context (2), the listener map (5),
     * the key (6) or the header map (4).
     */
    @JvmField
    var third: Any? = null

    /**
     * Holds the parsed URL, the OpenIdProxy for getOuid, the permission list (2), the thread map
     * (5), the HttpResult after doInBackground (4), the group (6) or the scheduler (0).
     */
    @JvmField
    var second: Any? = null

    /**
     * Holds the request body, the permission description (2), the fourth map (5), the new value
     * (6) or the body string (4).
     */
    @JvmField
    var fourth: Any? = null

    /**
     * The argument is ignored; only mode is set and every slot stays null.
     */
    constructor(client: Boolean) {
        this.mode = 1
    }

    constructor(first: String?, second: String?, third: String?, fourth: String?, fifth: String?) {
        this.mode = 7
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    /**
     * The activity is not kept; the listener in fifth and the four strings are what onResult later
     * reads.
     */
    constructor(
        activity: BaseMvpActivity<*, *>, first: String?, second: String?, third: String?, fourth: String?,
        listener: ResultListener?
    ) {
        this.mode = 8
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = listener
    }

    /**
     * Starts with an empty permission list that addPermission fills; requestPermissions reads the
     * Context from third.
     */
    constructor(context: Context?) {
        this.mode = 2
        this.second = ArrayList<BasePermission>()
        this.third = context
    }

    /**
     * Layout read by the non-HTTP branch of doInBackground: bridge, scope, group, key and the
     * value to store.
     */
    constructor(bridge: StorageBridge?, scope: String?, group: String?, key: String?, value: String?) {
        this.mode = 6
        this.fifth = bridge
        this.first = scope
        this.second = group
        this.third = key
        this.fourth = value
    }

    /**
     * Modes 3 and 5 get their own layouts; every other value gets the request-builder defaults of
     * method GET, an empty tag set and a new header set.
     */
    constructor(mode: Int) {
        this.mode = mode
        when (mode) {
            3 -> {
                this.second = null
                this.first = null
                this.third = null
                this.fourth = Any()
                this.fifth = OpenIdConnection(0, this)
                return
            }
            5 -> {
                // The four maps share keys, and fifth becomes the lock object that cancel and
                // cancelAll synchronize on.
                this.second = ConcurrentHashMap<String?, Any?>()
                this.third = ConcurrentHashMap<String?, Any?>()
                this.first = ConcurrentHashMap<String?, Any?>()
                this.fourth = ConcurrentHashMap<String?, Any?>()
                this.fifth = Any()
                return
            }
            else -> {
                this.fifth = TagSet.EMPTY
                this.first = "GET"
                this.third = HeaderSet(0)
                return
            }
        }
    }

    /**
     * The scheduler goes into second, with the default stream and push handlers in fourth and
     * fifth.
     */
    constructor(taskRunner: TaskScheduler) {
        this.mode = 0
        this.second = taskRunner
        this.fourth = StreamListener.DEFAULT
        this.fifth = PushHandler.DEFAULT
    }

    /**
     * HTTP-call layout read by doInBackground and onFinished.
     */
    constructor(caller: HttpCaller?, url: String?, headers: Map<String, String>?, body: String?) {
        this.mode = 4
        this.fifth = caller
        this.first = url
        this.third = headers
        this.fourth = body
    }

    private fun doNothing() {}

    /**
     * Asks a remote OpenID service for the OUID using the package name and its signing-certificate
     * SHA-1. Precondition: second must already hold an OpenIdProxy, because the mode-3 constructor
     * leaves it null. Both the name and the digest are cached in the slots, so they are computed
     * only the first time they are empty.
     */
    @Throws(RemoteException::class)
    fun getOuid(context: Context): String {
        // With no package name supplied, the caller's own package is used.
        if (TextUtils.isEmpty(this.first as String?)) {
            this.first = context.packageName
        }
        if (TextUtils.isEmpty(this.third as String?)) {
            val packageName = this.first as String
            var sign: String? = null
            var signatures: Array<Signature>?
            try {
                // 64 is PackageManager.GET_SIGNATURES, which is needed for signatures to be filled
                // in. An unknown package leaves the digest null.
                signatures = context.packageManager.getPackageInfo(packageName, 64).signatures
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                signatures = null
            }
            // Only the first signature is hashed.
            if (signatures != null && signatures.size > 0) {
                val bytes = signatures[0].toByteArray()
                try {
                    val digest = MessageDigest.getInstance("SHA1")
                    if (digest != null) {
                        val hash = digest.digest(bytes)
                        val builder = StringBuilder()
                        for (b in hash) {
                            // Each byte becomes two lowercase hex digits: 0xFF gives 255, OR 0x100
                            // gives "1ff", and the substring gives "ff"; 0x0A gives "10a" and then
                            // "0a". A 20-byte SHA-1 therefore yields 40 characters.
                            builder.append(Integer.toHexString(b.toInt() and 0xff or 0x100).substring(1, 3))
                        }
                        sign = builder.toString()
                    }
                } catch (e: NoSuchAlgorithmException) {
                    e.printStackTrace()
                }
            }
            // Stays null when no signature or digest was available, and is then sent as a null
            // string.
            this.third = sign
        }
        val proxy = this.second as OpenIdProxy
        val packageName = this.first as String?
        val sign = this.third as String?
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        val ouid: String? = try {
            // The token and the three strings are written in the order the remote side reads them,
            // so they must not be reordered.
            data.writeInterfaceToken("com.heytap.openid.IOpenID")
            data.writeString(packageName)
            data.writeString(sign)
            data.writeString("OUID")
            // Flag 0 makes this a blocking call that waits for the reply parcel to be filled.
            proxy.remote.transact(1, data, reply, 0)
            // Rethrows an exception reported by the remote side before the result string is read.
            reply.readException()
            reply.readString()
        } finally {
            reply.recycle()
            data.recycle()
        }
        // A null or empty reply is returned as an empty string, never null.
        return if (TextUtils.isEmpty(ouid)) "" else ouid!!
    }

    /**
     * Cancels every key in the thread map and then empties all four maps and the shared
     * dispatcher. It runs under the same lock as cancel; cancel locks it again, which works
     * because monitors are reentrant.
     */
    fun cancelAll() {
        synchronized(this.fifth!!) {
            try {
                // cancel removes entries from this same map during the loop, which
                // ConcurrentHashMap iterators tolerate without a ConcurrentModificationException.
                val iterator = (this.second as ConcurrentHashMap<String?, Any?>).keys.iterator()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    cancel(key)
                }
                (this.first as ConcurrentHashMap<String?, Any?>).clear()
                (this.third as ConcurrentHashMap<String?, Any?>).clear()
                (this.second as ConcurrentHashMap<String?, Any?>).clear()
                (this.fourth as ConcurrentHashMap<String?, Any?>).clear()
                // Resets the dispatcher's current item, callback and pending list, and drops every
                // queued callback and message from its handler, because a null token matches all
                // of them.
                val dispatcher = DispatcherHolder.INSTANCE
                dispatcher.current = null
                dispatcher.callback = null
                (dispatcher.pending as ArrayList<*>).clear()
                (dispatcher.handler as Handler).removeCallbacksAndMessages(null)
            } catch (e: Exception) {
                e.message
            }
        }
    }

    /**
     * Removes any existing entries for name before a00oOO00oOO receives the new pair, after name
     * and value have been handed to the two a0000o0000o_2 calls.
     */
    fun header(name: String, value: String) {
        val headers = this.third as HeaderSet
        a0000o0000o_2.a0oOoOo0oOoOo(name)
        a0000o0000o_2.a0O0o00O0o0(value, name)
        headers.removeAll(name)
        a0000o0000o_2.a00oOO00oOO(headers, name, value)
    }

    /**
     * Validates the method and body combination before storing either one, so a rejected call
     * leaves the previous method and body in place.
     */
    fun method(method: String, body: HttpBody?) {
        if (method.length <= 0) {
            throw IllegalArgumentException("method.isEmpty() == true")
        }
        if (body == null) {
            // These six methods require a body; for example, method("POST", null) throws.
            if (method == "POST" || method == "PUT" || method == "PATCH" || method == "PROPPATCH" ||
                method == "QUERY" || method == "REPORT"
            ) {
                val message = androidx.appcompat.view.menu.a00000o00000o_2.a00Ooo00Ooo(
                    "method ", method,
                    " must have a request body."
                )
                throw IllegalArgumentException(message.toString())
            }
        } else if (!a0000o0000o_2.a0OOo00OOo0(method)) {
            val message = androidx.appcompat.view.menu.a00000o00000o_2.a00Ooo00Ooo(
                "method ", method,
                " must not have a request body."
            )
            throw IllegalArgumentException(message.toString())
        }
        this.first = method
        this.fourth = body
    }

    /**
     * An equal entry is removed first, so adding the same permission twice keeps one copy, and it
     * moves to the end of the list.
     */
    fun addPermission(permission: BasePermission) {
        val permissions = this.second as ArrayList<BasePermission>
        permissions.remove(permission)
        permissions.add(permission)
    }

    /**
     * Works on a copy of the collected list. Optional debug checks run first, then older fallback
     * permissions are added, then resultCallback is called at once if everything is granted;
     * otherwise RequestFlow asks for one group at a time.
     */
    fun requestPermissions(resultCallback: PermissionCallback) {
        // Without a Context the method returns and the callback is never called.
        val context = this.third as Context?
        if (context == null) {
            return
        }
        // The interceptor and description fall back to PermissionDefaults instances when none were
        // set.
        if ((this.first as PermissionDefaults?) == null) {
            this.first = PermissionDefaults(9)
        }
        if ((this.fourth as PermissionDescription?) == null) {
            this.fourth = PermissionDefaults(8)
        }
        val interceptor = this.first as PermissionDefaults
        val description = this.fourth as PermissionDescription
        // 复制一份请求条目
        val permissions = ArrayList<BasePermission>(this.second as ArrayList<BasePermission>)
        // 获取当前的 Activity 对象
        val activity: Activity? = PermissionTools.findActivity(context)
        // An unset flag takes the process-wide cached value, which is computed once from
        // ApplicationInfo.FLAG_DEBUGGABLE (bit 2).
        if ((this.fifth as Boolean?) == null) {
            if (debuggable == null) {
                debuggable = (context.applicationInfo.flags and 2) != 0
            }
            this.fifth = debuggable
        }
        // 调试模式下检查请求是否符合规范
        if (this.fifth as Boolean) {
            // Strict checks run only in debug mode: the context must resolve to a live activity,
            // and every permission is validated below.
            if (activity == null) {
                throw IllegalArgumentException("The instance of the context must be an activity object")
            }
            if (activity.isFinishing) {
                throw IllegalStateException("The activity has been finishing, please manually determine the status of the activity")
            }
            if (activity.isDestroyed) {
                throw IllegalStateException("The activity has been destroyed, please manually determine the status of the activity")
            }
            // Looks for the asset cookie of the app's own APK so that its manifest can be parsed.
            val sourceDir: String? = context.applicationInfo.sourceDir
            val assetManager: AssetManager = context.assets
            // On API 28 and 29, for apps targeting 28 or higher, findCookieForPath is reached by
            // calling getDeclaredMethod through reflection. If that path is skipped or finds
            // nothing, addAssetPath supplies the cookie. A reflection failure yields 0.
            val resultCode: Int = run {
                try {
                    if (context.applicationInfo.targetSdkVersion >= 28) {
                        val sdkInt = Build.VERSION.SDK_INT
                        if (sdkInt >= 28 && sdkInt < 30) {
                            val getDeclaredMethodMethod: Method = Class::class.java.getDeclaredMethod(
                                "getDeclaredMethod",
                                String::class.java,
                                emptyArray<Class<*>>().javaClass
                            )
                            getDeclaredMethodMethod.isAccessible = true
                            val findCookieForPath = getDeclaredMethodMethod.invoke(
                                AssetManager::class.java, "findCookieForPath",
                                arrayOf<Class<*>>(String::class.java)
                            ) as Method?
                            if (findCookieForPath != null) {
                                findCookieForPath.isAccessible = true
                                val cookie = findCookieForPath.invoke(context.assets, sourceDir) as Int?
                                if (cookie != null) {
                                    return@run cookie
                                }
                            }
                        }
                    }
                    // 执行添加 APK 路径的操作
                    val cookie = assetManager.javaClass.getDeclaredMethod("addAssetPath", String::class.java)
                        .invoke(assetManager, sourceDir) as Int?
                    if (cookie != null) cookie else 0
                } catch (e: NoSuchMethodException) {
                    e.printStackTrace()
                    0
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                    0
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                    0
                }
            }
            var resourcesProvider: ManifestInfo? = null
            // A cookie of 0 skips manifest parsing, and then the manifest registration checks
            // below are not run.
            if (resultCode != 0) {
                try {
                    // 解析清单文件
                    resourcesProvider = PermissionHelper.parseManifest(context, resultCode)
                    // 清单文件里的包名与当前包名不一致时不使用
                    if (!PermissionTools.textEquals(context.packageName, resourcesProvider!!.packageName)) {
                        resourcesProvider = null
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: XmlPullParserException) {
                    e.printStackTrace()
                }
            }
            // An empty request is rejected only in debug mode; in release mode it falls through to
            // the grant check.
            if (permissions.isEmpty()) {
                throw IllegalArgumentException("The requested permission cannot be empty")
            }

            // 循环检查当前的权限申请是否符合规范
            val size = permissions.size
            var i = 0
            // Each permission class must declare a static CREATOR of type Parcelable.Creator with
            // exactly one generic argument that is a subclass-compatible class, and its newArray
            // must not return null.
            while (i < size) {
                val permission: BasePermission = permissions[i]
                i++
                val permissionClass: Class<*> = permission.javaClass
                val permissionClassName: String = permissionClass.name
                val creatorField: Field? = try {
                    // 获取当前权限类的 CREATOR 字段
                    permission.javaClass.getDeclaredField("CREATOR")
                } catch (e: NoSuchFieldException) {
                    e.printStackTrace()
                    null
                }
                if (creatorField == null) {
                    throw IllegalArgumentException("This permission class does not define the CREATOR field")
                }

                // 获取这个字段中的值
                val creatorObject: Any? = try {
                    creatorField.get(null)
                } catch (e: Exception) {
                    throw IllegalArgumentException(
                        androidx.appcompat.view.menu.a00000o00000o_2.a00Ooo00Ooo(
                            "The CREATOR field in the ",
                            permissionClassName,
                            " has an access exception. Please modify CREATOR field with \"public static final\""
                        )
                    )
                }

                // 检查当前字段的实例对象是否匹配
                if (creatorObject !is Parcelable.Creator<*>) {
                    throw IllegalArgumentException(
                        TextBuilder.of(
                            "The CREATOR field in this ",
                            permissionClassName, " is not of type "
                        ).append(Parcelable.Creator::class.java.name).toString()
                    )
                }

                // 检查当前字段的泛型是否合法
                val creatorFieldType: Type = creatorField.genericType
                if (creatorFieldType !is ParameterizedType) {
                    throw IllegalArgumentException(
                        androidx.appcompat.view.menu.a00000o00000o_2.a00Ooo00Ooo(
                            "The generic type defined for the CREATOR field in this ",
                            permissionClassName, " is empty"
                        )
                    )
                }

                val genericTypeArray: Array<Type> = creatorFieldType.actualTypeArguments
                if (genericTypeArray.size != 1) {
                    throw IllegalArgumentException(
                        androidx.appcompat.view.menu.a00000o00000o_2.a00Ooo00Ooo(
                            "The number of generics defined in the CREATOR field of this ",
                            permissionClassName, " can only be one"
                        )
                    )
                }

                val genericType: Type = genericTypeArray[0]
                // For example, a permission class Foo with CREATOR typed Parcelable.Creator<Foo>
                // passes; Creator<Object> fails because Foo is not assignable from Object.
                if (genericType !is Class<*> || !permissionClass.isAssignableFrom(genericType)) {
                    throw IllegalArgumentException(
                        androidx.appcompat.view.menu.a00000o00000o_2.a00Ooo00Ooo(
                            "The generic type defined in the CREATOR field of this ",
                            permissionClassName, " is incorrect"
                        )
                    )
                }

                if (creatorObject.newArray(0) == null) {
                    throw IllegalArgumentException(
                        androidx.appcompat.view.menu.a00000o00000o_2.a00Ooo00Ooo(
                            "The newArray method of the CREATOR field in this ",
                            permissionClassName, " returns an empty value. This method cannot return an empty value"
                        )
                    )
                }

                // 检查应用配置的 targetSdk 版本是否小于权限要求的 targetSdk 版本
                val minTargetSdkVersion: Int = permission.getMinTargetSdkVersion(activity)
                // For example, a permission needing target SDK 33 in an app targeting 31 throws
                // here.
                if (activity.applicationInfo.targetSdkVersion < minTargetSdkVersion) {
                    throw IllegalStateException(
                        "Request \"" + permission.getPermissionName() +
                                "\" permission, The targetSdkVersion SDK must be " + minTargetSdkVersion +
                                " or more, if you do not want to upgrade targetSdkVersion, please apply with the old permission"
                    )
                }
                // 清单文件解析成功时检查权限的注册情况
                if (resourcesProvider != null) {
                    // Checks the permission against the permissions parsed from the manifest,
                    // passing the matching manifest entry that findManifestPermission finds by
                    // name.
                    val manifestPermissions = resourcesProvider.permissions
                    permission.checkManifestCompliance(
                        activity, permissions, resourcesProvider, manifestPermissions,
                        BasePermission.findManifestPermission(permission.getPermissionName(), manifestPermissions)
                    )
                }
                // Runs for every permission, whether or not the manifest was parsed.
                permission.checkRequestCompliance(activity, permissions)
            }
        }

        // A finishing or missing activity makes the request end silently, with no callback.
        if (PermissionTools.isActivityUnavailable(activity)) {
            return
        }
        // Example: with [A, B] on a device older than A's getFromAndroidVersion and A's old list
        // [A1, A2], both missing from the list, A1 goes to index 1 and A2 to index 2, giving [A,
        // A1, A2, B]. Because i has moved past them, the next check is B, so inserted entries are
        // not expanded again.
        synchronized(PermissionHelper::class.java) {
            // 系统版本低于权限要求时，在该权限之后插入其旧版权限
            var i = -1
            while (true) {
                i++
                if (i >= permissions.size) {
                    break
                }
                val permission: BasePermission = permissions[i]
                if (Build.VERSION.SDK_INT >= permission.getFromAndroidVersion()) {
                    continue
                }
                val oldPermissions = permission.getOldPermissions()
                if (oldPermissions != null) {
                    val oldPermissionList = oldPermissions as ArrayList<BasePermission>
                    if (oldPermissionList.isEmpty()) {
                        continue
                    }
                    val size = oldPermissionList.size
                    var j = 0
                    while (j < size) {
                        val oldPermission = oldPermissionList[j]
                        j++
                        if (PermissionTools.containsPermission(permissions, oldPermission)) {
                            continue
                        }
                        i++
                        permissions.add(i, oldPermission)
                    }
                }
            }
        }

        // 检查当前请求的权限是否都已经授予
        if (PermissionHelper.isAllGranted(context, permissions)) {
            // When isAllGranted reports everything granted, the callback receives the full
            // expanded list and an empty denied list, and no UI is shown.
            val deniedList = ArrayList<BasePermission>()
            resultCallback.onResult(permissions, deniedList)
            return
        }

        val fragmentHost: FragmentHost
        // Uses the support fragment manager for FragmentActivity and the platform fragment manager
        // otherwise.
        if (activity is FragmentActivity) {
            fragmentHost = FragmentHost(activity.supportFragmentManager, 1, activity)
        } else {
            fragmentHost = FragmentHost(activity!!.fragmentManager, 0, activity)
        }
        val flow = RequestFlow(activity, permissions, fragmentHost, interceptor, description, resultCallback)
        if (!permissions.isEmpty()) {
            // 需要分批申请的权限组
            val groups = ArrayList<Any?>(permissions.size)
            // 用来存放已经处理过的权限
            val requestList = ArrayList<BasePermission>(permissions.size)
            // Builds the groups to request in order. Entries already in requestList are skipped,
            // and so are entries that are not yet applicable on this SDK or are already granted.
            for (index in 0 until permissions.size) {
                val permission: BasePermission = permissions[index]
                if (PermissionTools.containsPermission(requestList, permission)) {
                    continue
                }
                requestList.add(permission)
                if (permission.getFromAndroidVersion() > Build.VERSION.SDK_INT || permission.isGranted(activity)) {
                    continue
                }
                val group = permission.getPermissionGroup()
                // A permission without a group is requested on its own.
                if (TextUtils.isEmpty(group)) {
                    groups.add(PermissionTools.asArrayList(*arrayOf<BasePermission>(permission)))
                } else {
                    // 同一分组里尚未授予的权限一起申请
                    var groupPermissions: ArrayList<BasePermission>? = null
                    // The scan starts at index, so the current permission is included. For [CAM
                    // (no group), F ("loc"), C ("loc")] with none granted, the groups are [[CAM],
                    // [F, C]], and C is skipped later because it is already in requestList.
                    for (j in index until permissions.size) {
                        val groupPermission: BasePermission = permissions[j]
                        if (PermissionTools.objectEquals(groupPermission.getPermissionGroup(), group) &&
                            groupPermission.getFromAndroidVersion() <= Build.VERSION.SDK_INT &&
                            !groupPermission.isGranted(activity)
                        ) {
                            if (groupPermissions == null) {
                                groupPermissions = ArrayList()
                            }
                            groupPermissions.add(groupPermission)
                            if (!PermissionTools.containsPermission(requestList, groupPermission)) {
                                requestList.add(groupPermission)
                            }
                        }
                    }
                    // A group is added only when isAllGranted reports it is not fully granted.
                    if (groupPermissions != null && !groupPermissions.isEmpty() &&
                        !PermissionHelper.isAllGranted(activity, groupPermissions)
                    ) {
                        if (!groupPermissions.isEmpty()) {
                            groups.add(groupPermissions)
                        }
                    }
                }
            }
            // With nothing left to request, the result is dispatched right away.
            if (groups.isEmpty()) {
                flow.dispatchResult()
            } else {
                // 取出第一个非空的权限组
                val iterator = groups.iterator()
                var current: List<*>? = null
                // Skips empty groups. The iterator is left just after the chosen group, and
                // NextGroupCallback continues from there.
                while (iterator.hasNext() && (current == null || current.isEmpty())) {
                    current = iterator.next() as List<*>?
                }
                if (current != null && !current.isEmpty()) {
                    val flowActivity = flow.activity as Activity
                    val flowHost = flow.host as RequestHost
                    val flowDescription = flow.description as PermissionDescription
                    // 申请期间锁定屏幕方向
                    synchronized(OrientationLock::class.java) {
                        // The orientation is locked only when the activity's requested orientation
                        // is unspecified (-1). Portrait locks to 1, or 9 when rotation is
                        // reversed; landscape locks to 0, or 8. Other configuration values are
                        // left alone.
                        if (flowActivity.requestedOrientation == -1) {
                            try {
                                val orientation = flowActivity.resources.configuration.orientation
                                if (orientation != 1) {
                                    if (orientation == 2) {
                                        val lockedOrientation =
                                            if (OrientationLock.isRotationReversed(flowActivity)) 8 else 0
                                        flowActivity.requestedOrientation = lockedOrientation
                                        // The locked value is stored under the activity's hashCode
                                        // in savedOrientations.
                                        OrientationLock.savedOrientations.put(flowActivity.hashCode(), lockedOrientation)
                                    }
                                } else {
                                    val lockedOrientation =
                                        if (OrientationLock.isRotationReversed(flowActivity)) 9 else 1
                                    flowActivity.requestedOrientation = lockedOrientation
                                    OrientationLock.savedOrientations.put(flowActivity.hashCode(), lockedOrientation)
                                }
                            } catch (e: IllegalStateException) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // Requests the first group; NextGroupCallback carries the flow and the
                    // iterator to move on to the following groups.
                    RequestFlow.requestGroup(
                        flowHost,
                        NextGroupCallback(flow, iterator, flowActivity, flowHost, flowDescription),
                        flowDescription, flowActivity, current
                    )
                } else {
                    flow.dispatchResult()
                }
            }
        }
    }

    /**
     * Builds a download task from the four strings and passes it to the listener only when at
     * least one permission was granted. A null listener in fifth then throws.
     */
    override fun onResult(granted: ArrayList<*>, denied: ArrayList<*>) {
        val listener = this.fifth as ResultListener?
        if (granted.size > 0) {
            listener!!.onResult(
                CommonUtils.createDownloadTask(
                    this.first as String?,
                    this.second as String?, this.third as String, this.fourth as String?
                )
            )
        }
    }

    /**
     * In mode 4 it finishes the caller and delivers the HttpResult that doInBackground stored in
     * second; other modes do nothing.
     */
    override fun onFinished() {
        when (this.mode) {
            4 -> {
                val caller = this.fifth as HttpCaller?
                HttpCaller.finish(caller)
                HttpCaller.deliverResult(caller, this.second as HttpResult?)
                return
            }
            else -> return
        }
    }

    /**
     * Null or empty keys are ignored. Under the shared lock, it stops the task and the thread
     * registered under key and removes the key from all four maps.
     */
    fun cancel(key: String?) {
        if (!TextUtils.isEmpty(key)) {
            val lock = this.fifth
            synchronized(lock!!) {
                try {
                    val task = (this.first as ConcurrentHashMap<String?, Any?>)[key] as DownloadTask?
                    if (task != null) {
                        val listener = (this.third as ConcurrentHashMap<String?, Any?>)[key] as DownloadListener?
                        if (listener != null) {
                            // The listener is detached before stop, and its entry is removed only
                            // if one exists.
                            task.listeners.remove(listener)
                            (this.third as ConcurrentHashMap<String?, Any?>).remove(key)
                        }
                        task.stop()
                        (this.first as ConcurrentHashMap<String?, Any?>).remove(key)
                        (this.fourth as ConcurrentHashMap<String?, Any?>).remove(key)
                    }
                    // Clears running and job before interrupt, so the thread sees the stop flag
                    // when it wakes.
                    val thread = (this.second as ConcurrentHashMap<String?, Any?>)[key] as DownloadThread?
                    if (thread != null) {
                        thread.running = false
                        thread.job = null
                        thread.interrupt()
                        (this.second as ConcurrentHashMap<String?, Any?>).remove(key)
                    }
                } catch (e: Exception) {
                    e.message
                }
            }
        }
    }

    fun clearTag() {
        Any::class
        val tags = this.fifth as TagSet
        this.fifth = tags
    }

    fun url(url: String) {
        var target = url
        // WebSocket 地址换成对应的 HTTP 地址
        if (url.startsWith("ws:", true)) {
            val rest = url.substring(3)
            target = "http:" + rest
        } else if (url.startsWith("wss:", true)) {
            val rest = url.substring(4)
            target = "https:" + rest
        }
        // The parsed result replaces second, and any previous URL is overwritten.
        val parser = UrlParser()
        parser.parse(null, target)
        this.second = parser.build()
    }

    /**
     * Mode 4 runs the HTTP call and stores the result for onFinished; every other mode expects the
     * bridge layout from the six-argument constructor.
     */
    override fun doInBackground() {
        when (this.mode) {
            4 -> {
                // The result is read from the returned object and kept in second until onFinished
                // delivers it.
                this.second = HttpCaller.execute(
                    this.fifth as HttpCaller?,
                    this.first as String?, this.third as Map<String, String>?, this.fourth as String?
                ).result as HttpResult?
                return
            }
            else -> {
                // Stores the new value for scope, group and key, then pushes the old and new
                // values to the bridge's watchers.
                val bridge = this.fifth as StorageBridge
                val watchers = bridge.valueListeners
                val scope = this.first as String?
                val group = this.second as String?
                val key = this.third as String?
                val holder = StorageDatabaseHolder.instance
                // The old value is read before any write so that it can be compared and sent to
                // watchers. Reads pass Room's read-only flag without a transaction.
                val oldValue = performBlocking(
                    holder.getDatabase().scriptDao().database,
                    true, false, StorageQuery(scope, group, key, 2)
                ) as String?
                val newValue = this.fourth as String?
                val dao = holder.getDatabase().scriptDao()
                val database: RoomDatabase = dao.database
                // 已有记录时先删除
                if ((performBlocking(
                        database, true, false,
                        StorageQuery(scope, group, key, 1)
                    ) as Int) > 0
                ) {
                    // The delete and the insert below each run as a write inside a transaction.
                    performBlocking(
                        database, false, true,
                        StorageQuery(scope, group, key, 0)
                    )
                }
                // The entry is inserted after any earlier row was deleted, so one row remains per
                // scope, group and key if the delete removed them.
                val entry = StorageEntry()
                entry.name = scope
                entry.namespace = group
                entry.valueName = key
                entry.value = newValue
                performBlocking(database, false, true, BlockingCall(9, dao, entry))
                if (!watchers.isEmpty() || TextUtils.isEmpty(newValue) || TextUtils.isEmpty(oldValue) ||
                    !oldValue!!.equals(newValue)
                ) {
                    // 通知监听这条记录的页面
                    for (watcher in watchers.values as Collection<StorageWatcher?>) {
                        // Only watchers whose dir, fileName and downloadUrl equal the scope, group
                        // and key are notified, and only when the old and new values are both
                        // non-empty and differ.
                        if (watcher != null) {
                            val watcherKey = watcher.downloadUrl
                            if (watcher.dir.equals(scope) &&
                                watcher.fileName.equals(group) &&
                                watcherKey.equals(key) && !TextUtils.isEmpty(newValue) &&
                                !TextUtils.isEmpty(oldValue) && !newValue!!.equals(oldValue)
                            ) {
                                // The script calls receiveMsg with the watcher's mimeType, the
                                // key, the old value, the new value and false; both values are
                                // appended to the script text as they are.
                                val builder = StringBuilder("javascript: (function() { window.wrappedJSObject.receiveMsg(")
                                androidx.media3.common.a00000o00000o_2.a000o0000o0(
                                    builder,
                                    watcher.mimeType, ", '", watcherKey, "', "
                                )
                                bridge.evaluateScript(
                                    builder.append(oldValue).append(", ").append(newValue)
                                        .append(", false); })()").toString()
                                )
                            }
                        }
                    }
                }
                return
            }
        }
    }

    companion object {
        /**
         * Shared by every instance and computed on the first permission request that has no
         * explicit debug flag.
         */
        @JvmField
        var debuggable: Boolean? = null

        /**
         * 根据 Intent 启动第一个能够打开的界面
         *
         * @param context   上下文对象
         * @param intents   意图集合（按优先级排列）
         */
        @JvmStatic
        fun startFirstAvailableIntent(context: Context, intents: ArrayList<Intent>) {
            // With an activity available, the filtered intents go to ActivityLauncher under
            // request code 1025, and the method returns.
            val currentActivity: Activity? = PermissionTools.findActivity(context)
            if (currentActivity != null) {
                val filterIntentArray = PermissionHelper.filterIntents(currentActivity, intents, true)
                ActivityLauncher.startForResult(
                    currentActivity, IntentResultHandler(4, currentActivity), filterIntentArray, 1025, null
                )
                return
            }
            val filterIntentArray = PermissionHelper.filterIntents(context, intents, true)
            val iterator = filterIntentArray.iterator()
            // Drops intents that isIntentAvailable rejects, so the loop below only tries those
            // that can resolve.
            while (iterator.hasNext()) {
                if (PermissionTools.isIntentAvailable(context, iterator.next() as Intent)) {
                    continue
                }
                iterator.remove()
            }
            if (filterIntentArray.isEmpty()) {
                // If nothing remains, it falls back to the system Settings screen.
                filterIntentArray.add(Intent("android.settings.SETTINGS"))
            }
            val size = filterIntentArray.size
            var i = 0
            // Tries the intents in priority order and stops at the first one that starts without
            // an exception.
            while (i < size) {
                val intent = filterIntentArray[i] as Intent?
                i++
                if (intent == null) {
                    continue
                }
                try {
                    val activity = PermissionTools.findActivity(context)
                    if (activity != null) {
                        activity.startActivity(intent)
                    } else {
                        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                        // non-activity context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    continue
                }
                // Reached only after a successful start; a failed start continues with the next
                // intent.
                break
            }
        }
    }
}
