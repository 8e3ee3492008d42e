/*
 * Lets the user pick a night mode (dark, light or follow the system) and applies it to the whole
 * app through AppCompatDelegate. initViews first checks the radio option that matches the current
 * default night mode. It then attaches a listener that, on each change, maps the checked id to a
 * mode, stores it in PrefsStore under "THEME_MODE" and sets it as the default. themeMode carries
 * the mode value between those steps. onConfigurationChanged repaints the screen's colors from
 * resources after a configuration change such as a night-mode switch.
 */
package com.dormedex.app.features.setting.views

import app.account.AccountViewModel
import android.content.res.ColorStateList
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import com.dormedex.app.base.BaseActivity
import app.common.PrefsStore
import app.ui.binding.RadioOptionsBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.resources.ColorRes
import app.resources.ViewIds

class ThemeSelectionActivity : BaseActivity<RadioOptionsBinding>() {

    /**
     * Resolved lazily from Koin the first time it is accessed.
     */
    private val viewModel: AccountViewModel by viewModel()
    /**
     * Holds a raw AppCompatDelegate night-mode value: -1 is MODE_NIGHT_FOLLOW_SYSTEM and 2 is
     * MODE_NIGHT_YES.
     */
    private var themeMode = -1

    companion object {}

    override fun createViewBinding() = RadioOptionsBinding.inflate(layoutInflater)

    override fun initViews() {
        // Closing needs no save step, because the listener below has already stored and applied
        // each selection.
        viewBinding.actionBar.setOnBackClickListener { finish() }

        // Any value other than the three handled below leaves all three options unchecked.
        themeMode = AppCompatDelegate.getDefaultNightMode()
        when (themeMode) {
            -1 -> viewBinding.thirdOption.isChecked = true
            AppCompatDelegate.MODE_NIGHT_NO -> viewBinding.secondOption.isChecked = true
            AppCompatDelegate.MODE_NIGHT_YES -> viewBinding.firstOption.isChecked = true
        }

        // The listener is attached only after the initial check above, so restoring the current
        // selection does not write the preference or set the night mode again.
        viewBinding.optionGroup.setOnCheckedChangeListener { radioGroup, checkedId ->

            themeMode = when(checkedId) {
                ViewIds.themeSystem -> -1
                ViewIds.themeLight -> AppCompatDelegate.MODE_NIGHT_NO
                // 2 equals AppCompatDelegate.MODE_NIGHT_YES. An unrecognised id falls back to -1,
                // which follows the system setting.
                ViewIds.themeDark -> 2
                else -> -1
            }
            // The mode is saved before it is applied, so the stored value and the active default
            // always match.
            PrefsStore.getInstance().putValue("THEME_MODE", themeMode)
            AppCompatDelegate.setDefaultNightMode(themeMode)
        }
    }

    /**
     * When this activity receives the change instead of being recreated, its views keep the old
     * colors. Each color is read again from resources, which now resolve for the new
     * configuration, and set again on the content layout, the action bar and all three radio
     * options.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        viewBinding.apply {
            contentLayout.backgroundTintList = ColorStateList.valueOf(resources.getColor(ColorRes.itemBackground))
            actionBar.setBackgroundColorTint(resources.getColor(ColorRes.titleBarBackground))
            actionBar.setTitleColor(resources.getColor(ColorRes.primaryText))
            actionBar.setBackIconTint(resources.getColor(ColorRes.primaryText))
            thirdOption.backgroundTintList = ColorStateList.valueOf(resources.getColor(ColorRes.itemBackground))
            thirdOption.setTextColor(resources.getColor(ColorRes.primaryText))
            thirdOption.setOuterCircleColor(resources.getColor(ColorRes.radioOutline))
            thirdOption.setOuterCircleCheckedColor(resources.getColor(ColorRes.primaryText))
            thirdOption.setInnerCircleColor(resources.getColor(ColorRes.primaryText))
            thirdOption.setCustomTextColor(resources.getColor(ColorRes.primaryText))
            thirdOption.setTextCheckedColor(resources.getColor(ColorRes.primaryText))

            firstOption.backgroundTintList = ColorStateList.valueOf(resources.getColor(ColorRes.itemBackground))
            firstOption.setOuterCircleColor(resources.getColor(ColorRes.radioOutline))
            firstOption.setOuterCircleCheckedColor(resources.getColor(ColorRes.primaryText))
            firstOption.setInnerCircleColor(resources.getColor(ColorRes.primaryText))
            firstOption.setTextColor(resources.getColor(ColorRes.primaryText))
            firstOption.setCustomTextColor(resources.getColor(ColorRes.primaryText))
            firstOption.setTextCheckedColor(resources.getColor(ColorRes.primaryText))

            secondOption.backgroundTintList = ColorStateList.valueOf(resources.getColor(ColorRes.itemBackground))
            secondOption.setOuterCircleColor(resources.getColor(ColorRes.radioOutline))
            secondOption.setOuterCircleCheckedColor(resources.getColor(ColorRes.primaryText))
            secondOption.setInnerCircleColor(resources.getColor(ColorRes.primaryText))
            secondOption.setTextColor(resources.getColor(ColorRes.primaryText))
            secondOption.setCustomTextColor(resources.getColor(ColorRes.primaryText))
            secondOption.setTextCheckedColor(resources.getColor(ColorRes.primaryText))
        }
    }
}
