/*
 * Shows the citations of a cached WebContentEntity as a clickable list and opens each citation's
 * link through a confirmation dialog. setupViews looks the entry up by the shared companion
 * cacheKey, so the key has to be assigned before setupViews runs. Tapping a row goes through
 * onCitationClicked to showLinkDialog, which builds a full-screen AppDialog. OpenAgreementCallback
 * handles that dialog's confirm. The title bar's back button only finishes the activity.
 */
package com.dormedex.app.features.webcontent

import viewmodel.WebContentViewModel
import com.dormedex.app.base.BaseActivity
import com.dormedex.app.dialog.AppDialog
import com.dormedex.app.entity.CitationEntity
import com.dormedex.app.entity.WebContentEntity
import storage.DataCache
import res.Layouts
import res.Styles
import app.chat.CitationAdapter
import databinding.ActivityWebContentBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class WebContentActivity : BaseActivity<ActivityWebContentBinding>() {
    companion object {
        /**
         * Every instance shares this key. An empty key skips the lookup, and the list then gets no
         * adapter.
         */
        var cacheKey: String = ""

        fun closeActivity(
            ac: WebContentActivity,

        ) {
            ac.finish()
        }

        fun onCitationClicked(
            ac: WebContentActivity,
            item: CitationEntity,
            position: Int
        ) {
            ac.showLinkDialog(item.url, item.title)
        }
    }

    private val viewModel: WebContentViewModel by viewModel()

    override fun createBinding(): ActivityWebContentBinding =
        ActivityWebContentBinding.inflate(layoutInflater)

    override fun setupViews() {
        binding<ActivityWebContentBinding>().titleBar.setOnBackClickListener { closeActivity(this) }
        if (cacheKey.isNotEmpty()) {
            // The cast is nullable, so a missing entry gives null and the let block is skipped.
            val webContentEntity = DataCache.store().table(WebContentEntity::class.java).get(cacheKey) as WebContentEntity?

            webContentEntity?.let {
                if (!it.citations.isNullOrEmpty()) {
                    CitationAdapter(
                        this,
                        it.citations,
                    ).apply {
                        binding<ActivityWebContentBinding>().recyclerView.adapter = this
                        setOnItemClickListener { item, position ->
                            onCitationClicked(this@WebContentActivity, item as CitationEntity, position as Int)
                        }
                    }
                }
            }
        }
    }


    private fun showLinkDialog(
        url: String,
        title: String
    ) {
        AppDialog(this, Styles.fullScreenDialog).apply {
            val view = Layouts.dialogOpenLink
            setContentView(view)
            // -1 is the framework's MATCH_PARENT, so the dialog window fills the screen in both
            // directions.
            window?.setLayout(-1, -1)
            setOnConfirmListener(OpenAgreementCallback(this, this@WebContentActivity, title, url))
            show()
        }
    }

}
