/*
 * Shows a bottom sheet that lists citation sources in a vertical RecyclerView, filled from one of
 * two sources chosen by contentKey. If contentKey is non-empty, a WebContentEntity is read from
 * KVStore under that key and its citations are shown. Otherwise the in-memory citations list is
 * shown. In both cases a tapped row reports its title and url to citationListener. Both fields are
 * read only inside initView, so they have to be set before it runs.
 */
package com.dormedex.app.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBottomSheetDialog
import app.ui.binding.RecyclerListBinding
import app.chat.CitationAdapter
import com.dormedex.app.entity.CitationEntity
import com.dormedex.app.entity.WebContentEntity
import storage.KVStore

/**
 * 引用来源底部弹窗片段，通过 RecyclerView 展示引用来源列表
 */
class CitationsFragment : BaseBottomSheetDialog<RecyclerListBinding, CitationsFragment>() {

    // Citation 实体数据列表，每个实体包含链接、标题等信息
    val citations = ArrayList<CitationEntity>()
    // 点击某个引用来源时的回调监听
    var citationListener: OnCitationClickListener? = null
    // 内容存储的 KV key（非空时从 KVStore 读取网页内容，不使用 citations）
    var contentKey: String = ""

    companion object {
        fun newInstance(): CitationsFragment {
            return CitationsFragment()
        }
    }

    /**
     * Inflates the list layout without attaching it to container; attaching is left to the dialog.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): RecyclerListBinding {
        return RecyclerListBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        populateCitations()
    }

    /**
     * The header count comes from different places on each path. The KVStore path uses the stored
     * entity's total field, while the list path uses the list size.
     */
    private fun populateCitations() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.isNestedScrollingEnabled = true

        val citationAdapter: CitationAdapter
        // 设置了 contentKey 时从 KVStore 读取网页内容
        if (contentKey.length > 0) {
            val content: WebContentEntity? = KVStore.getJsonConfig()
                .forType(WebContentEntity::class.java)
                .get(contentKey)
            // A missing entry, or one with null or empty citations, leaves the header and adapter
            // unset. The method still returns without falling back to the citations list, so the
            // sheet shows an empty list.
            if (content != null && !content.citations.isNullOrEmpty()) {
                binding.listText.text = "引用来源（" + content.total + "）"
                val entityCitations = content.citations
                citationAdapter = CitationAdapter(requireContext(), entityCitations)
                binding.recyclerView.adapter = citationAdapter
                // The adapter passes untyped item and position, so both are cast here. An item
                // that is not a CitationEntity would throw ClassCastException.
                citationAdapter.setOnItemClickListener { item, position -> onEntityCitationClick(item as CitationEntity, position as Int) }
            }
            return
        }

        // 未设置 contentKey 时使用 citations 列表
        binding.listText.text = "引用来源（" + citations.size + "）"
        citationAdapter = CitationAdapter(requireContext(), citations)
        binding.recyclerView.adapter = citationAdapter
        citationAdapter.setOnItemClickListener { entity, position -> onCitationClick(entity as CitationEntity, position as Int) }
    }

    /**
     * Position is not used; only title and url reach the listener, and nothing happens when no
     * listener is set.
     */
    private fun onCitationClick(item: CitationEntity, position: Int) {
        citationListener?.onCitationOpened(item.title, item.url)
    }

    private fun onEntityCitationClick(item: CitationEntity, position: Int) {
        citationListener?.onCitationOpened(item.title, item.url)
    }

    /**
     * 点击引用来源回调接口
     */
    interface OnCitationClickListener {
        fun onCitationOpened(title: String?, url: String?)
    }
}
