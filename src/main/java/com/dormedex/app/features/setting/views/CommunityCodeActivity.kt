/*
 * Shows one QR image chosen by a type number passed in the intent, saves that image to the gallery
 * once media permission is granted, and copies a text to the clipboard. start puts the type under
 * "int" and a title under "title", and initViews reads both back. The save button runs
 * saveQrCodeWithPermission, then requestStoragePermission, then handlePermissionResult.
 * handlePermissionResult reads the type from the intent again, so the saved drawable matches the
 * one shown. permissionManager is created and its launchers registered inside initViews, before
 * any click can start a request.
 */
package com.dormedex.app.features.setting.views

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.account.ChatViewModel
import com.dormedex.app.base.BaseActivity
import app.common.IconToast
import app.common.PermissionRequester
import com.dormedex.app.dialog.AgreementDialog
import app.resources.LayoutIds
import app.resources.StringIds
import app.resources.StringRes
import app.resources.StyleIds
import app.ui.binding.ActionBarRowBinding
import app.util.saveDrawableToGallery
import app.util.setDebouncedClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel

class CommunityCodeActivity : BaseActivity<ActionBarRowBinding>() {


    companion object {
        /**
         * 启动Activity的方法
         */
        fun start(context: Context, type: Int, title: String) {
            val intent = Intent(context, CommunityCodeActivity::class.java)
            // The keys "int" and "title" must match the reads in initViews and
            // handlePermissionResult. Both reads use !! on the title, so a caller that leaves it
            // out crashes there.
            intent.putExtra("int",  type)
            intent.putExtra("title",  title)
            context.startActivity(intent)
        }
    }

    private val viewModel: ChatViewModel by viewModel()

    private lateinit var permissionManager: PermissionRequester


    override fun createViewBinding(): ActionBarRowBinding =
        ActionBarRowBinding.inflate(layoutInflater)

    override fun initViews() {
        binding.actionbar.onBackClickListener = {
            finish()
        }
        // With no extra the type is 0, which matches no branch, so no image or copy text is set
        // from code.
        val type = intent.getIntExtra("int",0)
        binding.actionbar.setTitle(intent.getStringExtra("title")!!)
        // This is the default description; only type 3 replaces it.
        binding.descText.setText("打开微信扫一扫")
        // Type 1 only sets the image. Types 2 to 4 also show the copy button and set buttonText,
        // which copyCodeToClipboard later reads.
        when (type) {
            1-> {
                binding.iconImage.setImageResource(StringIds.wechatQr)
            }
            2-> {
                binding.iconImage.setImageResource(StringIds.wxgzhQr)
                binding.copy.visibility= View.VISIBLE
                binding.buttonText.setText("ExampleApp")
            }
            3-> {
                binding.iconImage.setImageResource(StringIds.douyinQr)
                binding.copy.visibility= View.VISIBLE
                binding.buttonText.setText("ExampleApp")
                binding.descText.setText("打开抖音扫一扫")
            }
            4-> {
                binding.iconImage.setImageResource(StringIds.xhsQr)
                binding.copy.visibility= View.VISIBLE
                binding.buttonText.setText("12345678901")
            }


        }



        binding.save.setDebouncedClickListener {
            saveQrCodeWithPermission()
        }
        binding.copy.setDebouncedClickListener {
           copyCodeToClipboard()
        }

        permissionManager = PermissionRequester(this)
        permissionManager.registerLaunchers()
    }


    private fun saveQrCodeWithPermission() {
        // Without permission, a full-screen dialog explains the request first, and only its
        // confirm action starts the request. It is made non-cancelable, so back presses and
        // outside taps do not close it. With permission already held, the request goes straight
        // through.
        if (!PermissionRequester.hasPermission(this)) {
            val dialog = AgreementDialog(this, StyleIds.dialogTheme)
            dialog.setContentView(LayoutIds.permissionDialog)
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            dialog.show()
            dialog.setCancelable( false)
            dialog.setTitle(getString(StringRes.permissionDialogTitle))
            dialog.setMessage(getString(StringRes.permissionDialogMessage))
            dialog.setConfirmListener(object : AgreementDialog.ConfirmListener {
                override fun onConfirm() {
                    requestStoragePermission()
                    dialog.dismiss()
                }
            })

        } else {
            requestStoragePermission()
        }
    }



    private fun requestStoragePermission() {

        permissionManager.reset()
        permissionManager.requestMediaPermission { granted ->
            handlePermissionResult(granted)
        }
    }


    /**
     * If granted, the drawable for the type is saved under the title used for the action bar. Type
     * 0 saves nothing. If refused, a denial toast is shown.
     */
    private fun handlePermissionResult(granted: Boolean) {
        if (granted) {
            when(intent.getIntExtra("int",0)) {
                1-> {
                    saveDrawableToGallery(StringIds.wechatQr,intent.getStringExtra("title")!!)
                    binding.iconImage.setImageResource(StringIds.wechatQr)
                }
                2-> {
                    saveDrawableToGallery(StringIds.wxgzhQr,intent.getStringExtra("title")!!)
                }
                3-> {
                    saveDrawableToGallery(StringIds.douyinQr,intent.getStringExtra("title")!!)
                }
                4-> {
                    saveDrawableToGallery(StringIds.xhsQr,intent.getStringExtra("title")!!)
                }


            }

        } else {
            IconToast.show(getString(StringRes.permissionDeniedTip))
        }
    }



    private fun copyCodeToClipboard() {
        val clipboard = ContextCompat.getSystemService(this, ClipboardManager::class.java)
        // The text copied is whatever initViews set on buttonText; for type 4 that is
        // "12345678901".
        val clip = ClipData.newPlainText("label", binding.buttonText.text.toString())
        clipboard?.setPrimaryClip(clip)
        // The toast shows even when getSystemService returns null and nothing was copied.
        IconToast.show( getString(StringRes.copySuccess) )
    }


}
