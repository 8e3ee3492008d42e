package com.dormedex.app

import org.koin.core.context.stopKoin

/**
 * Robolectric makes a new Application for every test in one JVM, while Koin's context is global:
 * the previous test's Koin is stopped before MyApplication starts its own (Robolectric picks this
 * class by its name, "Test" + the manifest's Application).
 */
class TestMyApplication : MyApplication() {
    override fun onCreate() {
        stopKoin()
        super.onCreate()
    }
}
