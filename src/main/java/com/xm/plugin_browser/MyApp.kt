/*
 * Application subclass that starts app-wide services and forwards its lifecycle callbacks to
 * registered components. onCreate stores the application context, registers an activity tracker
 * and calls initComponents. initComponents fills componentsByName with one BookmarkDragCallback
 * under BOUNDED_COMPONENT and then dispatches "onCreate". dispatchLifecycleEvent walks that map
 * and runs the branch for the event name: "onCreate" builds or reuses an ApplicationComponent kept
 * in extras, sets up storage, TLS and the HTTP client, and does SDK setup only in the main
 * process, while "onTerminate" unregisters the activity monitor.
 */
package com.xm.plugin_browser

import inject.ModelCache as EventBus
import android.app.Application
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import androidx.multidex.MultiDex
import com.bumptech.glide.a0000o00000o0
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.UMConfigure
import java.io.InputStream
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import cache.MemoryCache
import action.AppAction
import app.trust.TrustManagers
import tasks.TaskRunner
import initializer.ContextInitializer
import util.ActivityLifecycleMonitor
import app.util2.AppUtils
import network.NetworkManager
import networkholder.NetworkManagerHolder
import startup.ApplicationComponentsImpl
import startup.BookmarkDragCallback
import handlers.NetworkAction
import modules.ModuleProvider
import providers.AppProvider
import platform.TlsPlatform
import app.browser5.AdSdkInit
import di.ApplicationComponent
import component.ComponentLifecycle
import component.BoundedApplicationConfig
import component.ActivityLifecycleTracker
import dispatch.DelegatingFactory
import factories.BoundProviderFactory
import factories.BoundServiceFactory
import app.core.AppContextHolder
import httpclient.HttpClientBuilder
import app.device.VivoIdentifierHelper

open class MyApp : Application() {
    /**
     * Holds objects shared between dispatches. The "onCreate" branch stores the
     * ApplicationComponent here under "applicationComponent" and reuses it on later runs instead
     * of building a new one.
     */
    @JvmField
    val extras: HashMap<String, Any> = HashMap()
    /**
     * Called from onCreate, and it calls super.onCreate() itself, so the framework's onCreate runs
     * here and not in the override. It builds the component map and then dispatches "onCreate"; if
     * no map was built, that dispatch does nothing.
     */
    fun initComponents() {
        super.onCreate()

        // 获取使用硬编码创建的 applicationComponents
        val componentsImpl = ArrayList<ApplicationComponentsImpl?>()
        // Only this one implementation is added, so the map built below ends up with exactly one
        // entry.
        componentsImpl.add(ApplicationComponentsImpl())

        // Stays null only when componentsImpl is empty; then no map is created and
        // componentsByName remains null.
        val mergedComponentsList: ArrayList<BoundedApplicationConfig>?
        if (componentsImpl.isNotEmpty()) {
            mergedComponentsList = ArrayList()
            for (componentImpl in componentsImpl) {
                if (componentImpl != null) {
                    val componentName = BOUNDED_COMPONENT
                    // The configuration list is built twice; only the second copy is merged
                    ArrayList<BoundedApplicationConfig>().add(BoundedApplicationConfig().apply {
                        handler = BookmarkDragCallback()
                        tag = componentName
                    })
                    val applicationConfigBuilder = BoundedApplicationConfig().apply {
                        handler = BookmarkDragCallback()
                        tag = componentName
                    }
                    mergedComponentsList.addAll(listOf(applicationConfigBuilder))
                }
            }
        } else {
            mergedComponentsList = null
        }

        if (mergedComponentsList != null && mergedComponentsList.isNotEmpty()) {
            // sorted() requires BoundedApplicationConfig to be Comparable. The sorted order sets
            // the insertion order of the LinkedHashMap, and so the order in which handlers receive
            // events.
            val resolvedComponentList = mergedComponentsList.sorted()

            // 加载
            componentsByName = LinkedHashMap()
            for (applicationConfig in resolvedComponentList) {
                val tag = applicationConfig.tag
                val object1 = applicationConfig.handler
                // A blank tag or a missing handler aborts startup with RuntimeException. If two
                // configs share a tag, the later one overwrites the earlier entry.
                if (TextUtils.isEmpty(tag) || object1 == null) {
                    throw RuntimeException("BoundedApplicationConfig not valid,please check")
                }
                componentsByName!![tag] = object1
            }
        }
        dispatchLifecycleEvent("onCreate", null)
    }

    @JvmField
    var componentsByName: LinkedHashMap<String, Any>? = null
    /**
     * Picks the branch by exact match on state, and unknown names do nothing. arg carries the
     * Configuration or the trim level for those events and is null otherwise. The branch runs once
     * for each non-null entry in componentsByName.
     */
    fun dispatchLifecycleEvent(state: String, arg: Comparable<*>?) {
        // Returns early when initComponents has not built a map, or when the map is empty.
        if (componentsByName == null || componentsByName!!.isEmpty()) {
            return
        }
        for ((_, value) in componentsByName!!) {
            if (value == null) {
                continue
            }
            // Each stored handler must implement ComponentLifecycle, or this cast throws
            // ClassCastException.
            val applicationConfig = value as ComponentLifecycle
            when (state) {
                "onDestroy" -> {
                    val cachedEntries = MemoryCache.entries
                    // Resets VivoIdentifierHelper and clears its static instance and listener.
                    VivoIdentifierHelper.reset()
                    if (VivoIdentifierHelper.instance != null) {
                        VivoIdentifierHelper.instance = null
                    }
                    if (VivoIdentifierHelper.listener != null) {
                        VivoIdentifierHelper.listener = null
                    }
                }
                "onLowMemory" -> {
                }
                "onTrimMemory" -> {
                    if (arg != null) {
                        val level = arg as Int
                    }
                }
                "onCreate" -> {
                    // Stores the application context statically on BookmarkDragCallback. Later
                    // steps in this branch read it from there, so this assignment must come first.
                    BookmarkDragCallback.appContext = applicationContext
                    val sConfigs = extras
                    var applicationComponent: ApplicationComponent? = null
                    // Reuses an ApplicationComponent left in extras by an earlier dispatch.
                    // Otherwise one is built and saved under the same key.
                    if (sConfigs.isNotEmpty()) {
                        if (sConfigs.containsKey("applicationComponent")) {
                            applicationComponent = sConfigs["applicationComponent"] as ApplicationComponent?
                        }
                    }
                    if (applicationComponent == null) {
                        val applicationHandler = AppProvider(11, this@MyApp)
                        val applicationTag = ModuleProvider(15)
                        applicationComponent = ApplicationComponent()
                        // The component's provider is the wrapped AppProvider built on
                        // applicationHandler. The calls that follow wrap factories built on that
                        // same handler or on applicationTag.
                        applicationComponent.provider =
                            EventBus.wrap(AppProvider(12, applicationHandler))
                        EventBus.wrap(BoundProviderFactory(applicationHandler, 1))
                        EventBus.wrap(BoundProviderFactory(applicationHandler, 0))
                        EventBus.wrap(BoundServiceFactory(applicationHandler, 0))
                        EventBus.wrap(BoundServiceFactory(applicationHandler, 1))
                        EventBus.wrap(ModuleProvider(19, applicationTag))
                        EventBus.wrap(ModuleProvider(20, applicationTag))
                        EventBus.wrap(ModuleProvider(17, applicationTag))
                        EventBus.wrap(ModuleProvider(16, applicationTag))
                        EventBus.wrap(ModuleProvider(18, applicationTag))
                        sConfigs["applicationComponent"] = applicationComponent
                    }
                    val appAction = AppAction(20)
                    // NetworkManager is built from the resolved component, so on repeated
                    // dispatches it receives the reused instance.
                    BookmarkDragCallback.networkManager = NetworkManager(appAction, applicationComponent)
                    MultiDex.install(BookmarkDragCallback.appContext)
                    MMKV.initialize(BookmarkDragCallback.appContext)
                    // Turns on key expiry for the default MMKV instance, with 0 as the default
                    // expiry duration.
                    MMKV.defaultMMKV().enableAutoKeyExpire(0)
                    MMKV.defaultMMKV()

                    // Sets the static application on NetworkManager before
                    // NetworkManagerHolder.instance is read on the next line.
                    NetworkManager.application = this
                    val networkManager = NetworkManagerHolder.instance
                    // No certificate streams are passed to createTrustManagers.
                    val streams = arrayOf<InputStream>()
                    var manager: X509TrustManager? = null
                    var socketFactory: SSLSocketFactory? = null
                    try {
                        // The spread passes zero streams. If createTrustManagers returns null,
                        // TrustManagers.trustManager is used instead.
                        val managers = TrustManagers.createTrustManagers(*streams)
                        if (managers != null) {
                            // Use the first X509 trust manager offered, if any
                            for (candidate in managers) {
                                if (candidate is X509TrustManager) {
                                    manager = candidate
                                    break
                                }
                            }
                        } else {
                            manager = TrustManagers.trustManager
                        }
                        // Builds a TLS socket factory around the chosen trust manager. The null
                        // key managers and null random source let SSLContext fall back to its
                        // defaults.
                        val sslContext = SSLContext.getInstance("TLS")
                        sslContext.init(null, arrayOf<TrustManager?>(manager), null)
                        socketFactory = sslContext.socketFactory
                    } catch (e: NoSuchAlgorithmException) {
                        throw AssertionError(e)
                    } catch (e: KeyManagementException) {
                        throw AssertionError(e)
                    }
                    val clientBuilder = networkManager.clientBuilder as HttpClientBuilder
                    // routeCache is cleared when either the socket factory or the trust manager
                    // differs from what the builder already holds. When both match, it is kept.
                    if (socketFactory != clientBuilder.sslSocketFactory
                        || manager != clientBuilder.trustManager
                    ) {
                        clientBuilder.routeCache = null
                    }
                    clientBuilder.sslSocketFactory = socketFactory
                    // The chain cleaner is created from the same manager that is stored on the
                    // next line.
                    clientBuilder.chainCleaner = TlsPlatform.current.createChainCleaner(manager)
                    clientBuilder.trustManager = manager
                    val networkAction = NetworkAction(19)
                    // A DelegatingFactory that wraps NetworkAction becomes the client builder's
                    // listenerFactory.
                    val delegatingFactory = DelegatingFactory(26)
                    delegatingFactory.delegate = networkAction
                    (networkManager.clientBuilder as HttpClientBuilder).listenerFactory = delegatingFactory

                    // Registers the shared ActivityLifecycleMonitor on the application; the
                    // "onTerminate" branch unregisters this same instance.
                    val lifecycleMonitor = ActivityLifecycleMonitor.instance
                    val monitorContext = BookmarkDragCallback.appContext
                    (monitorContext.applicationContext as Application)
                        .registerActivityLifecycleCallbacks(lifecycleMonitor)
                    monitorContext.applicationContext
                    val context = BookmarkDragCallback.appContext
                    // Everything inside this if runs only in the main process, whose name equals
                    // the package name. Other processes skip ahead to the WebView step below.
                    if (TextUtils.equals(
                            AppUtils.getProcessName(context),
                            context.packageName
                        )
                    ) {
                        TaskRunner.run(AppAction(19))
                        val contextInitializer = ContextInitializer.getInstance()
                        val initializerContext = BookmarkDragCallback.appContext
                        // ContextInitializer is set up once. If a context is already set, init()
                        // is skipped.
                        if (contextInitializer.context == null) {
                            contextInitializer.context = initializerContext.applicationContext
                            contextInitializer.init()
                        }

                        // UMConfigure.preInit runs whenever a0000o00000o0.a00o0000o00() returns
                        // false, regardless of the first-open check below.
                        if (!a0000o00000o0.a00o0000o00()) {
                            UMConfigure.preInit(
                                context, "YOUR_UMENG_APP_KEY", AppUtils.getChannel(
                                    context
                                )
                            )
                        }

                        // The ad SDK and the full UMConfigure.init run only when
                        // SETTINGS_IS_FIRST_OPEN is stored as false. A missing key defaults to
                        // true, so on a fresh install both are skipped here.
                        if (!MMKV.defaultMMKV().decodeBool("SETTINGS_IS_FIRST_OPEN", true)) {
                            AdSdkInit.init(BookmarkDragCallback.appContext, false)
                            if (!a0000o00000o0.a00o0000o00()) {
                                // 初始化组件化基础库, 统计SDK/推送SDK/分享SDK都必须调用此初始化接口
                                UMConfigure.init(
                                    context, "YOUR_UMENG_APP_KEY", AppUtils.getChannel(
                                        BookmarkDragCallback.appContext
                                    ), UMConfigure.DEVICE_TYPE_PHONE, ""
                                )
                            }
                        }
                        // continue moves on to the next map entry, so the main process never
                        // reaches the WebView suffix step.
                        continue
                    }
                    // On Android P and later, each non-main process gets its own WebView data
                    // directory suffix: the text after the last colon, so "com.app:web" gives
                    // "web". A name without a colon is used whole, because lastIndexOf returns -1.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        val processName = AppUtils.getProcessName(BookmarkDragCallback.appContext)
                        WebView.setDataDirectorySuffix(
                            processName.substring(
                                processName.lastIndexOf(
                                    ":"
                                ) + 1
                            )
                        )
                    }

                }
                "onConfigurationChanged" -> {
                    if (arg != null) {
                        val configuration = arg as Configuration
                    }
                }
                "onTerminate" -> {
                    val context = BookmarkDragCallback.appContext
                    if (TextUtils.equals(
                            AppUtils.getProcessName(context),
                            context.packageName
                        )
                    ) {
                    }
                    // Unregisters the monitor that the "onCreate" branch registered.
                    val lifecycleMonitor = ActivityLifecycleMonitor.instance
                    val monitorContext = BookmarkDragCallback.appContext
                    (monitorContext.applicationContext as Application)
                        .unregisterActivityLifecycleCallbacks(lifecycleMonitor)
                    monitorContext.applicationContext
                }
            }
        }
    }

    /**
     * final, so subclasses cannot change the startup order: the context holder is set first, then
     * the tracker is registered, then initComponents runs, which itself calls super.onCreate().
     */
    final override fun onCreate() {
        AppContextHolder.appContext = applicationContext
        this.registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
        // 初始化 组件化
        initComponents()
    }

    /**
     * Unlike onCreate, these overrides call super first and then forward their own event name to
     * dispatchLifecycleEvent.
     */
    final override fun onTerminate() {
        super.onTerminate()
        dispatchLifecycleEvent("onTerminate", null)
    }

    //生命周期
    final override fun onLowMemory() {
        super.onLowMemory()
        dispatchLifecycleEvent("onLowMemory", null)
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dispatchLifecycleEvent("onConfigurationChanged", newConfig)
    }

    /**
     * The trim level is boxed to Int and passed as the Comparable arg.
     */
    final override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        dispatchLifecycleEvent("onTrimMemory", level)
    }


    companion object {
        /**
         * The tag under which the single handler is stored in componentsByName.
         */
        const val BOUNDED_COMPONENT = "APP_TAG_MAIN"
    }
}
