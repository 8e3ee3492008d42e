package com.dormedex.app.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.common.WXApiManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat returns login and share results to this activity (the SDK looks it up as
 * `<package>.wxapi.WXEntryActivity`); each response goes to WXApiManager.handleResponse.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        if (!WXApiManager.wxApi.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        WXApiManager.handleResponse(resp)
        finish()
    }
}
