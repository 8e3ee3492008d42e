/*
 * Application setup that runs once per process: it stores the singleton instance, starts global
 * helpers and Koin, restores the saved night mode and starts the data layer. It then turns the
 * push, verification and analytics SDKs on or off based on the stored privacy flag. PrefsStore
 * must be initialized before the theme and consent reads that depend on it.
 */
package com.dormedex.app

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import cn.jiguang.api.utils.JCollectionAuth
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jpush.android.api.JPushInterface
import com.baidu.mobstat.StatService
import common.AppContext
import app.common.AppLog
import app.common.PrefsStore
import data.DataManager
import di.appModule
import di.repositoryModule
import di.viewModelModule
import org.koin.core.KoinApplication
import org.koin.core.context.GlobalContext
import websocket.WebSocketManager

open class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first so that getApp works for any of the following initializers that call it.
        instance = this

        // 初始化全局组件
        AppContext.init(this)
        PrefsStore.init(this)
        WebSocketManager.init(this)

        // 初始化 Koin 依赖注入
        GlobalContext.startKoin {
            // Registers appModule, viewModelModule and repositoryModule.
            setupKoinModules(this)
        }

        // 恢复保存的主题模式
        val themeMode = PrefsStore.getInstance().getIntWithDefault("THEME_MODE", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)!!
        AppCompatDelegate.setDefaultNightMode(themeMode)

        // 初始化数据管理
        DataManager.init()

        // 用户已同意隐私协议，初始化第三方 SDK
        if (PrefsStore.getInstance().getBoolean("ifAgreePrivacy")) {
            initJVerification()
            initAnalyticsAuth()

            JPushInterface.setDebugMode(true)
            JPushInterface.init(this)
        } else {
            // Without consent, collection auth and Baidu's authorized state are both set to false
            // before StatService.init runs below.
            JCollectionAuth.setAuth(this, false)
            StatService.setAuthorizedState(this, false)
        }

        // 初始化百度移动统计
        StatService.init(this, "YOUR_BAIDU_STAT_APP_KEY", "Baidu Market")
    }

    override fun onTerminate() {
        super.onTerminate()
        // 关闭数据库连接
        DataManager.getDatabase().close()
    }

    /**
     * Turns on the same two authorizations that the no-consent branch turns off.
     */
    fun initAnalyticsAuth() {
        JCollectionAuth.setAuth(this, true)
        StatService.setDebugOn(true)
        StatService.setAuthorizedState(this, true)
    }

    fun initJVerification() {
        JVerificationInterface.init(this) { code, result ->
            logVerifyResult(code, result)
        }
        JVerificationInterface.setDebugMode(true)
    }

    companion object {
        /**
         * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
         */
        lateinit var instance: MyApplication

        @JvmStatic
        fun getApp(): MyApplication = instance

        private fun setupKoinModules(koin: KoinApplication) {
            koin.modules(appModule)
            koin.modules(viewModelModule)
            koin.modules(repositoryModule)
        }

        private fun logVerifyResult(code: Int, result: String?) {
            AppLog.info("JVerificationInterface", "code:$code,result:$result")
        }
    }
}
