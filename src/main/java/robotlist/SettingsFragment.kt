package robotlist

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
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

/**
 * Tab 2 of HomeActivity: the signed-in account at the top (tap for the account screen) and a row
 * for each settings screen.
 */
class SettingsFragment : BaseBindingFragment<SettingsTabBinding, ViewModel>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        SettingsTabBinding.inflate(inflater, container, false)

    override fun initViews() {
        binding.headerLayout.setDebouncedClickListener { SetAccountActivity.start(requireContext()) }
        binding.settingRow.setDebouncedClickListener { SettingActivity.start(requireContext()) }
        binding.feedbackRow.setDebouncedClickListener { FeedBackActivity.start(requireContext()) }
        binding.communityRow.setDebouncedClickListener { CommunityActivity.start(requireContext()) }
        binding.agreementRow.setDebouncedClickListener { AgreementManagerActivity.start(requireContext()) }
        showAccount()
        onThemeChanged()
    }

    /**
     * The account screens change the name and avatar, so they are read again each time the tab
     * comes back: onResume after another activity, onHiddenChanged after a tab switch.
     */
    override fun onResume() {
        super.onResume()
        showAccount()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            showAccount()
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
