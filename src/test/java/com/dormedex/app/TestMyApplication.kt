package com.dormedex.app

import app.common.PrefsStore
import org.koin.core.context.stopKoin

/**
 * Robolectric makes a new Application for every test in one JVM, while Koin's context and the
 * preferences singleton are global: the previous test's are dropped before MyApplication starts
 * its own (Robolectric picks this class by its name, "Test" + the manifest's Application).
 */
class TestMyApplication : MyApplication() {
    override fun onCreate() {
        stopKoin()
        PrefsStore.instance = null
        super.onCreate()
    }
}
