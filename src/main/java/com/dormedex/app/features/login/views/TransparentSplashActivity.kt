/*
 * Acts as an instant hand-off: in onCreate it locks portrait, starts SplashActivity and finishes
 * itself, with the switch animation disabled so no transition is seen.
 */
package com.dormedex.app.features.login.views

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

@SuppressLint("CustomSplashScreen")
class TransparentSplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // 直接跳转到业务启动页
        startActivity(Intent(this, SplashActivity::class.java))
        finish()
        // 关闭Activity切换动画
        overridePendingTransition(0, 0)
    }
}
