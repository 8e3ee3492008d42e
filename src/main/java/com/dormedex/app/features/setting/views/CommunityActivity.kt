/*
 * Shows a page of four rows, binding.wechat, wxgzh, douyin and xhs, with a back action that
 * finishes the page. Each row opens CommunityCodeActivity with its own fixed type number, from 1
 * to 4, and its visible text as the title.
 */
package com.dormedex.app.features.setting.views

import android.content.Context
import android.content.Intent
import app.account.ChatViewModel
import com.dormedex.app.base.BaseActivity
import app.ui.binding.ToolbarPageBinding
import app.util.setDebouncedClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel

class CommunityActivity : BaseActivity<ToolbarPageBinding>() {


    companion object {
        /**
         * 启动Activity的方法
         */
        fun start(context: Context) {
            val intent = Intent(context, CommunityActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val viewModel: ChatViewModel by viewModel()

    override fun createViewBinding(): ToolbarPageBinding =
        ToolbarPageBinding.inflate(layoutInflater)

    override fun initViews() {
        binding.actionbar.onBackClickListener = {
            finish()
        }


        binding.wechat.setDebouncedClickListener {
            // The number picks which QR image and copy text CommunityCodeActivity shows, so 1 here
            // must match the 1 branch there; the row label becomes that page's action bar title.
            CommunityCodeActivity.start(this, 1,  binding.wechat.text.toString())
        }
        binding.wxgzh.setDebouncedClickListener {
            CommunityCodeActivity.start(this, 2,  binding.wxgzh.text.toString())
        }
        binding.douyin.setDebouncedClickListener {
            CommunityCodeActivity.start(this, 3,  binding.douyin.text.toString())
        }
        binding.xhs.setDebouncedClickListener {
            CommunityCodeActivity.start(this, 4,  binding.xhs.text.toString())

        }

    }


}
