/*
 * Inflates the chat screen's layout through the base activity and gets a chat view model from
 * Koin.
 */
package com.dormedex.app

import com.dormedex.app.base.BaseActivity
import chat.ChatViewModel
import databinding.ActivityChatBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChatActivity : BaseActivity<ActivityChatBinding>()  {

    /**
     * Supplies the view binding that the base class exposes to subclasses as binding.
     */
    override fun inflateBinding(): ActivityChatBinding  = ActivityChatBinding.inflate(layoutInflater)
    private val viewModel: ChatViewModel by viewModel()

    override fun setupViews() {

    }

}
