package robotlist

import account.ChatViewModel
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseBindingFragment
import app.common.UserSession
import app.ui.binding.SettingsTabBinding
import app.util.AndroidUtils
import app.util.setDebouncedClickListener
import com.dormedex.app.R
import com.dormedex.app.features.setting.views.AgreementManagerActivity
import com.dormedex.app.features.setting.views.CommunityActivity
import com.dormedex.app.features.setting.views.SetAccountActivity
import com.dormedex.app.features.setting.views.SettingActivity
import com.dormedex.app.features.setting.views.FeedBackActivity
import com.dormedex.app.network.Resource
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Tab 2 of HomeActivity: the signed-in account at the top (tap for the account screen) and a row
 * for each settings screen.
 */
class SettingsFragment : BaseBindingFragment<SettingsTabBinding, ChatViewModel>() {
    private val viewModel by viewModel<ChatViewModel>()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        SettingsTabBinding.inflate(inflater, container, false)

    override fun initViews() {
        binding.headerLayout.setDebouncedClickListener { SetAccountActivity.start(requireContext()) }
        binding.settingRow.setDebouncedClickListener { SettingActivity.start(requireContext()) }
        binding.feedbackRow.setDebouncedClickListener { FeedBackActivity.start(requireContext()) }
        binding.communityRow.setDebouncedClickListener { CommunityActivity.start(requireContext()) }
        binding.agreementRow.setDebouncedClickListener { AgreementManagerActivity.start(requireContext()) }
        // The login stores only the token, id and mobile: the name, avatar and WeChat binding come
        // from user/info, stored as SettingActivity does, for this tab and the account screen.
        viewModel.deleteStatusLive.observe(viewLifecycleOwner) { resource ->
            if (resource is Resource.Success) {
                val user = resource.data
                UserSession.saveUserInfo(user.username, user.weixinBinding, user.avatar, user.voice, user.weixinName ?: "")
                showAccount()
            }
        }
        showAccount()
        onThemeChanged()
    }

    /**
     * The account screens change the name and avatar, so they are read again each time the tab
     * comes back: onResume after another activity, onHiddenChanged after a tab switch. The user's
     * info is loaded again at the same times.
     */
    override fun onResume() {
        super.onResume()
        showAccount()
        viewModel.loadHomeData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            showAccount()
            viewModel.loadHomeData()
        }
    }


    private fun showAccount() {
        binding.nameText.text = UserSession.getUserName().ifEmpty { getString(R.string.settings_tab_guest) }
        binding.mobileText.text = UserSession.getMaskedMobile()
        UserSession.loadAvatar(requireContext(), binding.avatarImage)
    }

    /**
     * HomeActivity calls this when the configuration changes while this tab is shown; the colours
     * follow the dark-mode flag as on the agents tab.
     */
    fun onThemeChanged() {
        val isDarkMode = AndroidUtils.isDarkMode(requireContext())
        val textColor = Color.parseColor(if (isDarkMode) "#FFFFFF" else "#1B1F26")
        val subtitleTextColor = Color.parseColor(if (isDarkMode) "#BABBBC" else "#7A7C80")
        binding.root.setBackgroundColor(Color.parseColor(if (isDarkMode) "#171717" else "#FFFFFF"))
        binding.nameText.setTextColor(textColor)
        binding.mobileText.setTextColor(subtitleTextColor)
        listOf(binding.settingRow, binding.feedbackRow, binding.communityRow, binding.agreementRow)
            .forEach { it.setTextColor(textColor) }
    }

}
