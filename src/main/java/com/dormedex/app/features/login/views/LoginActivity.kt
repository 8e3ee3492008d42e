/*
 * Runs the login screen, with an SMS-code tab, a password tab and a one-click login page from the
 * JVerification SDK. initViews wires everything in order: the back-button flag, SDK start-up, the
 * agreement text, the tab underline, the text watchers, the click listeners and the LiveData
 * observers. Edits in any input go through onTextChanged to updateLoginButton, which decides per
 * selectedTab whether login can be pressed. A login click is gated by the agreed flag, and
 * submitLogin passes a mode string with the inputs to LoginViewModel. The one-click path runs
 * init, then on code 8000 preLogin, then on code 7000 loginAuth, and on code 6000 login with mode
 * "ONECLICK". loginResult then stores the session and leaves the screen.
 */
package com.dormedex.app.features.login.views

import res.R
import databinding.LoginBinding
import app.util.setDebouncedClickListener
import viewmodel.LoginViewModel
import com.dormedex.app.features.home.HomeActivity
import com.dormedex.app.base.BaseActivity
import com.dormedex.app.dialog.AgreementDialog
import com.dormedex.app.entity.LoginEntity
import com.dormedex.app.network.Resource
import app.common.AppLog
import app.common.PrefsStore
import app.common.IconToast
import app.common.UserSession
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.PrivacyBean
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

/** 登录页：承载账号密码登录、短信登录及极光一键登录入口 */
@SuppressLint("CustomSplashScreen")
class LoginActivity : BaseActivity<LoginBinding>(), TextWatcher {

    // 绑定当前页面的登录相关界面引用
    private val tabs by lazy {
        // Index 0 is the SMS tab and index 1 is the password tab. updateLoginButton, submitLogin
        // and the index branches in selectTab all rely on this order.
        listOf(binding.tabSms, binding.tabPwd)
    }
    /**
     * Width of the underline in pixels, used to center it under a tab. For example, at density 3
     * it is 30 * 3 = 90 px.
     */
    private val underlineWidth by lazy {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, resources.displayMetrics).toInt()
    }
    /**
     * Assigned in initViews before scheduleUnderline posts its work. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var underline: View
    /**
     * Stays null until the first positioning. While it is null, updateLoginButton yields false and
     * submitLogin sends nothing.
     */
    private var selectedTab: View? = null
    /**
     * Cleared at the end of every tab switch, so the user has to agree again on each tab.
     */
    private var agreed = false
    /**
     * initJVerification clears it before preLogin, and only code 7000 in onPreLoginResult sets it
     * again. startOneClickLogin does nothing while it is false.
     */
    private var authPageReady = true
    private var passwordVisible = false

    // 获取当前页面使用的 ViewModel 实例
    private val loginViewModel: LoginViewModel by viewModel()

    /** 根据用户交互更新当前界面状态 */
    private fun updateLoginButton() {
        // Length counts characters, not digits. For example, an 11-character phone plus a
        // 4-character code on tab 0 gives true, while 10 characters gives false.
        val canLogin = when (selectedTab) {
            tabs[0] -> binding.phoneInput.length() == 11 && binding.smsCodeInput.length() > 0
            tabs[1] -> binding.accountInput.length() > 0 && binding.pwd.length() > 0
            else -> false
        }
        // loggingIn keeps the button disabled during a request, even if field edits would
        // otherwise allow login.
        binding.login.isEnabled = canLogin && !loggingIn
    }

    /**
     * Moves the underline instantly, without animation. It also sets selectedTab directly, which
     * is how the first tab becomes selected without going through selectTab.
     */
    private fun positionUnderline(target: View) {
        val targetCenterX = target.left + target.width / 2
        // Example: a tab with left 0 and width 200 has center 100, so with a 90 px underline x =
        // 100 - 45 = 55.
        underline.x = (targetCenterX - underlineWidth / 2).toFloat()
        selectedTab = target
    }

    private fun scheduleUnderline(target: View) {
        // Posting waits until the view is laid out. Called directly from initViews, left and width
        // would still be 0.
        target.post { positionUnderline(target) }
    }

    private fun onTabClick(index: Int, target: View) {
        selectTab(target, index)
    }

    private fun updatePasswordVisibility(input: EditText, toggle: ImageView) {
        // Changing inputType resets the cursor, so the text length is saved first and the cursor
        // is restored to the end afterwards.
        val selection = input.text.length
        input.inputType = if (passwordVisible) {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        input.setSelection(selection)
        toggle.setImageResource(if (passwordVisible) R.drawable.ic_password_visible else R.drawable.ic_password_hidden)
    }

    private fun onPreLoginResult(code: Int, content: String?, result: JSONObject?) {
        // Any other code returns early and leaves authPageReady as preLogin set it, false.
        if (code != 7000) return
        authPageReady = true
        startOneClickLogin()
    }

    private fun onLoginAuthResult(code: Int, msg: String?, operator: String?, obj: JSONObject?) {
        // 成功时 content 为登录令牌，不写入日志
        Log.i("JVerificationInterfaceloginAuth", "code:$code,content:${if (code == 6000) "***" else msg}")
        // On code 6000 msg is passed as the credential, with an empty account. The !! throws if
        // msg is null.
        if (code == 6000) {
            loginViewModel.login("ONECLICK", "", msg!!)
        }
    }

    private fun onInitResult(code: Int, content: String?) {
        AppLog.error("JVerificationInterface", "code:$code,result:$content")
        // Calls initJVerification again; once isInitSuccess is true, that call takes the preLogin
        // branch. Every other code is only logged.
        if (code == 8000) {
            initJVerification()
        }
    }

    private fun observeViewModel() {
        // Loading is ignored. Success shows a toast and starts the 60-second countdown that locks
        // the get-code button.
        loginViewModel.smsResult.observe(this) { resource ->
            when (resource) {
                is Resource.Loading -> {}
                is Resource.Success -> {
                    IconToast.show(getString(R.string.sms_code_sent))
                    startCountdown()
                }
                is Resource.Error -> IconToast.show(resource.message)
            }
        }
        loginViewModel.loginResult.observe(this) { resource ->
            when (resource) {
                is Resource.Loading -> {
                    // loggingIn is set here so that text edits during the request cannot re-enable
                    // the button through updateLoginButton.
                    loggingIn = true
                    binding.login.isEnabled = false
                    binding.login.text = getString(R.string.logging_in)
                }
                is Resource.Success -> {
                    resetLoginButton()
                    IconToast.show(getString(R.string.login_success))
                    // The cast throws ClassCastException if the success data is not a LoginEntity.
                    val loginEntity = resource.data as LoginEntity
                    // The session is saved only when mobile is non-null. The screen still finishes
                    // either way.
                    loginEntity.mobile?.let { mobile ->
                        UserSession.saveUser(loginEntity.token, loginEntity.userId, mobile, loginEntity.key)
                    }
                    // backButtonEnabled comes from "ifLoginBack", which setupBackButton reads
                    // first in initViews. When it is set, finishing returns to the previous
                    // screen. Otherwise HomeActivity is started.
                    if (!backButtonEnabled) { startActivity(Intent(this,HomeActivity::class.java)) }
                    finish()
                }
                is Resource.Error -> {
                    AppLog.log("登录失败")
                    resetLoginButton()
                    IconToast.show(resource.message)
                }
            }
        }
    }

    private fun onBackClick(it: View) {
        // Clears the flag so a later launch of this screen hides the back button unless the flag
        // is set again.
        PrefsStore.getInstance().putValue("ifLoginBack", false)
        finish()
    }

    private var backButtonEnabled = false
    private var loggingIn = false
    private var countdownTimer: CountDownTimer? = null

    /**
     * Re-enables the button without checking the inputs. The next text change recomputes the state
     * through updateLoginButton.
     */
    fun resetLoginButton() {
        loggingIn = false
        binding.login.isEnabled = true
        binding.login.text = getString(R.string.login)
    }

    /** 配置极光一键登录授权页界面 */
    fun setupOneClickAuth() {
        // The night result picks both the inflated layout and the background image name passed to
        // the builder.
        val nightMode = isNightMode()
        val context = applicationContext
        val root =
            LayoutInflater.from(context)
                .inflate(if (!nightMode) R.layout.layout_one_click_login else R.layout.layout_one_click_login_night, null, false)
        // Container with a 550 dp top margin, registered with the auth page as a custom view
        // below.
        val line2Linear = RelativeLayout(this)
        val line2Params = RelativeLayout.LayoutParams(-1, -2)
        line2Params.setMargins(0, dpToPx(this, 550f), 0, 0)
        line2Params.addRule(10, -1)
        line2Params.addRule(14, -1)
        line2Linear.layoutParams = line2Params
        val returnBtn = root.findViewById<ImageView>(R.id.iv_auth_back)
        // The back icon closes the auth page and returns to the SMS tab.
        returnBtn.setOnClickListener { onAuthDismissClick(it) }
        val fastLogin = Button(this)
        fastLogin.text = getString(R.string.one_click_login)
        fastLogin.textSize = 15f
        val width = dpToPx(getApplicationContext(), 140f)
        val height = dpToPx(getApplicationContext(), 40f)
        val quickLoginParams = RelativeLayout.LayoutParams(width, height)
        quickLoginParams.setMargins(
            dpToPx(this, 20f),
            dpToPx(this, 10f),
            dpToPx(this, 0f),
            dpToPx(this, 0f)
        )
        val line2 = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null, false)
        val panel = RelativeLayout(this)
        val panelParams = RelativeLayout.LayoutParams(-1, -2)
        panelParams.addRule(10, -1)
        panelParams.addRule(14, -1)
        panel.layoutParams = panelParams
        panelParams.setMargins(0, dpToPx(this, 550f), 0, 0)
        panel.addView(line2)
        // Builds the auth page look: logo, number field, slogan, login button, privacy line and
        // the hint toast shown while the privacy box is unchecked.
        val builder = JVerifyUIConfig.Builder()
        builder
            .setAuthBGImgPath(
                if (!nightMode) "bg_login_one" else "bg_login_one_night"
            )
            .setStatusBarTransparent(true)
            .setNavHidden(true)
            .setLogoOffsetY(200)
            .setNumberSize(22)
            .setNumberColor(ContextCompat.getColor(this, R.color.text_primary))
            .setNumberTextBold(true)
            .setNumFieldOffsetY(290)
            .setSloganOffsetY(324)
            .setSloganTextColor(ContextCompat.getColor(this, R.color.text_hint))  // 设置 slogan 文字颜色
            .setLogBtnWidth(258)
            .setLogBtnHeight(50)
            .setLogBtnOffsetY(440)
            .setLogBtnTextSize(14)
            .setLogoWidth(84)
            .setLogoHeight(84)
            .setLogoImgPath("ic_logo")
            .setLogoHidden(false)
            .setLogBtnTextColor(ContextCompat.getColor(this, R.color.login_button_text))
            .setLogBtnImgPath("radius_100_3b82f6")
            .setAppPrivacyColor(ContextCompat.getColor(this, R.color.text_secondary), ContextCompat.getColor(this, R.color.accent))
            .setCheckedImgPath("ic_check_p")
            .setUncheckedImgPath("ic_check_n")
            .setPrivacyTextCenterGravity(true)
            .setPrivacyText(getString(R.string.agreement_prefix), "")
            .setPrivacyTextSize(12)
            .setPrivacyWithBookTitleMark(true)
            .setPrivacyMarginL(40)
            .setPrivacyMarginR(40)
            .setPrivacyMarginB(25)
            .setPrivacyCheckboxSize(12)
            .setPrivacyCheckDialogContentTextSize(12)
            .setprivacyCheckDialogGravity(Gravity.CENTER)
            .setPrivacyCheckDialogTitleText(getString(R.string.privacy_dialog_title))
            .setPrivacyCheckDialogTitleTextColor(Color.parseColor("#1B1F26"))
            .setPrivacyCheckDialogTitleTextSize(16)
            .setPrivacyCheckDialogContentTextGravity(1)
            .setPrivacyCheckDialogLogBtnHeight(40)
            .setPrivacyCheckDialogLogBtnImgPath("radius_100_3b82f6")
            .setPrivacyCheckDialogContentTextPaddingL(15)
            .setPrivacyCheckDialogContentTextPaddingR(15)
            .enablePrivacyCheckDialog(false)
            .enableHintToast(
                true,
                Toast.makeText(this, getString(R.string.privacy_unchecked_hint), Toast.LENGTH_SHORT)
            )
        // Links the two agreement titles to their URLs, each with the "、" separator.
        builder.setPrivacyNameAndUrlBeanList(
            listOf(
                PrivacyBean(
                    getString(R.string.user_agreement),
                    UserSession.userAgreementUrl(),
                    "、"
                ),
                PrivacyBean(
                    getString(R.string.privacy_policy),
                    UserSession.privacyUrl(),
                    "、"
                ),
            )
        )

        builder.addCustomView(line2Linear, false, null)
        builder.addCustomView(root, false, null)
        val config = builder.build()
        // startOneClickLogin calls this right before loginAuth, so each auth page is built with
        // the current night mode.
        JVerificationInterface.setCustomUIWithConfig(config)
    }

    private fun onAuthDismissClick(it: View) {
        JVerificationInterface.dismissLoginAuthActivity()
        // If the SMS tab is already selected, selectTab returns early and nothing changes.
        selectTab(tabs[0], 0)
    }

    fun setupBackButton() {
        // The flag comes from PrefsStore, and the loginResult observer reads it after a successful
        // login.
        backButtonEnabled = PrefsStore.getInstance().getBoolean("ifLoginBack")

        if (backButtonEnabled) {
            binding.backButton.visibility = View.VISIBLE
            binding.backButton.setOnClickListener {
                onBackClick(it)
            }
        } else {
            binding.backButton.visibility = View.GONE
        }
    }

    fun startCountdown() {
        countdownTimer?.cancel()
        // Runs for 60 s with 1 s ticks. For example, 59,999 ms remaining shows "59s", because
        // integer division drops the fraction. onFinish restores the button's label, enabled state
        // and color.
        countdownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.getCode.text = "${millisUntilFinished / 1000}s"
                binding.getCode.isEnabled = false
                binding.getCode.setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.text_hint))
            }

            override fun onFinish() {
                binding.getCode.text = getString(R.string.get_verify_code)
                binding.getCode.isEnabled = true
                binding.getCode.setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.accent))
            }
        }.start()
    }

    fun dpToPx(context: Context, dpValue: Float): Int {
        var dpValue = dpValue
        try {
            val scale = context.getResources().getDisplayMetrics().density
            // Adding 0.5 rounds to the nearest pixel. For example, 550 dp at density 2.75 gives
            // 1512.5 + 0.5 = 1513. If an exception is thrown, the unscaled dp value is truncated
            // and returned.
            dpValue = dpValue * scale + 0.5f
        } catch (e: Exception) {
            Log.e("LoginActivity", "Error converting dp to pixels: $e")
        }
        return dpValue.toInt()
    }

    fun isNightMode(): Boolean {
        val nightMode = AppCompatDelegate.getDefaultNightMode()
        var isNightMode = false

        // An explicit app-wide mode wins. Any mode other than NO, YES or FOLLOW_SYSTEM counts as
        // day.
        if (nightMode != AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            isNightMode = when (nightMode) {
                AppCompatDelegate.MODE_NIGHT_NO -> false
                AppCompatDelegate.MODE_NIGHT_YES -> true
                else -> false
            }
        } else {
            // Under FOLLOW_SYSTEM, the night bits of the current configuration decide.
            val currentNightMode = resources.configuration.uiMode and
                    android.content.res.Configuration.UI_MODE_NIGHT_MASK
            isNightMode =
                currentNightMode == android.content.res.Configuration.UI_MODE_NIGHT_YES
        }
        return isNightMode
    }

    private fun setAgreementText(basePrefix: String) {
        binding.agreementText.text = buildAgreementText(
            basePrefix,
            R.string.user_agreement, UserSession.userAgreementUrl(),
            R.string.privacy_policy, UserSession.privacyUrl()
        )
        // Without LinkMovementMethod, the ClickableSpans would draw but would not receive taps.
        binding.agreementText.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun startOneClickLogin() {
        // Returns silently while preLogin is pending or the device cannot use verification,
        // leaving the manual tabs in use.
        if (!authPageReady) {
            return
        }
        if (!JVerificationInterface.checkVerifyEnable(this)) return
        this.setupOneClickAuth()
        val settings = LoginSettings()
        // The auth page closes on its own, and loginAuth gets a 15,000 ms timeout. Events are only
        // logged.
        settings.isAutoFinish = true
        settings.timeout = 15000
        settings.setAuthPageEventListener(
            object :
                AuthPageEventListener() {
                override fun onEvent(cmd: Int, msg: String?) {
                    Log.i("JVerificationInterface", "code:" + cmd + ",content:" + msg)
                }
            }
        )

        Log.i("JVerificationInterface", "拉起授权页面")
        // The result goes to onLoginAuthResult, which forwards only code 6000 to the ViewModel.
        JVerificationInterface.loginAuth(this, settings) { code, msg, operator, obj ->
            onLoginAuthResult(code, msg, operator, obj)
        }
    }

    fun createAgreementLink(text: String, url: String): SpannableString {
        val spannable = SpannableString(text)
        // The span covers the whole title. A tap opens AgreementWebActivity with that title and
        // URL, and the link is drawn in a fixed blue without an underline.
        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    AgreementWebActivity.start(this@LoginActivity, text, url)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.color = Color.parseColor("#3B82F6")
                }
            },
            0,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    fun buildAgreementText(
        basePrefix: String,
        agreementText: Int,
        agreementUrl: String,
        privacyText: Int,
        privacyUrl: String
    ): SpannableStringBuilder {
        // Result: prefix + user-agreement link + "与" + privacy link. Both titles are resolved from
        // string resource ids.
        val builder = SpannableStringBuilder(basePrefix)
        val userAgreementText = createAgreementLink(
            getString(agreementText),
            agreementUrl
        )
        val privacyPolicyText = createAgreementLink(
            getString(privacyText),
            privacyUrl
        )
        builder.append(userAgreementText)
        builder.append("与")
        builder.append(privacyPolicyText)

        return builder
    }

    /** 绑定当前页面会用到的视图与交互逻辑 */
    override fun initViews() {
        // Runs first so backButtonEnabled is set before any login result can arrive.
        setupBackButton()
        // Starts SDK init or preLogin right away, so the one-click page can open on its own once
        // preLogin reports 7000.
        initJVerification()
        setAgreementText(getString(R.string.agreement_prefix))
        underline = binding.underlineView
        // Only positions the underline and marks tab 0 as selected. It does not change panels or
        // colors.
        scheduleUnderline(tabs[0])
        tabs.forEachIndexed { index, tab ->
            tab.setOnClickListener { onTabClick(index, it) }
        }

        // All four inputs share this activity as their watcher, so an edit in any field
        // re-evaluates the login button.
        binding.phoneInput.addTextChangedListener(this)
        binding.smsCodeInput.addTextChangedListener(this)
        binding.accountInput.addTextChangedListener(this)
        binding.pwd.addTextChangedListener(this)
        binding.see.setOnClickListener { togglePasswordVisible(it) }
        binding.getCode.setDebouncedClickListener {
            sendSmsCode(it)
        }

        binding.agreeCheck.setOnClickListener { toggleAgreement(it) }
        binding.login.setDebouncedClickListener { onLoginClick(it) }

        // Observers attach last, after all views they touch are wired.
        observeViewModel()
    }

    /** 根据当前标签页切换登录方式显示 */
    private fun selectTab(target: View, index: Int) {
        // selectedTab changes only when the 300 ms animation ends. Until then, updateLoginButton
        // and submitLogin still act on the previous tab.
        if (selectedTab == target) return
        // 动画移动下划线
        val newCenterX = target.left + target.width / 2 - underlineWidth / 2
        underline.animate()
            .x(newCenterX.toFloat())
            .setDuration(300)
            .withEndAction {
                selectedTab = target
                updateLoginButton()
                agreed = false
                binding.agreeCheck.setImageResource(R.drawable.ic_agree_unchecked)
            }
            .start()

        // Every tab is reset to the default color and typeface before the target is highlighted.
        // The cast throws if the target is not a TextView.
        tabs.forEach {
            it.setTextColor(ContextCompat.getColor(this, R.color.text_secondary))  // 默认色
            it.setTypeface(Typeface.DEFAULT)
        }
        with(target as TextView) {
            setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.text_primary))  // 选中色
            setTypeface(Typeface.DEFAULT_BOLD)
        }
        tabs.forEach {
            it.setTextColor(ContextCompat.getColor(this, R.color.text_secondary))
        }
        target.setTextColor(ContextCompat.getColor(this, R.color.text_primary))


        // 展示对应表单
        when (index) {
            // Tab 0 shows the SMS panel with the plain prefix. Tab 1 shows the password panel with
            // the confirm prefix. Any other index leaves the panels unchanged.
            0 -> {
                setAgreementText(getString(R.string.agreement_prefix))
                binding.smsPanel.visibility = View.VISIBLE
                binding.pwdPanel.visibility = View.GONE
            }
            1 -> {
                setAgreementText(getString(R.string.agreement_prefix_confirm))
                binding.smsPanel.visibility = View.GONE
                binding.pwdPanel.visibility = View.VISIBLE
            }
        }
    }

    override fun createBinding(): LoginBinding = LoginBinding.inflate(layoutInflater)

    /** 校验手机号并发送短信验证码 */
    private fun sendSmsCode(view: View) {
        // Empty input shows the empty-phone message, and any length other than 11 shows the
        // invalid-phone message. Only the length is checked.
        if (binding.phoneInput.text.toString().length==0) {
            IconToast.show(getString(R.string.phone_empty))
            return
        }
        if (binding.phoneInput.text.toString().length!=11){
            IconToast.show(getString(R.string.phone_invalid))
            return
        }
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.phoneInput.windowToken, 0)
        // The fixed "86" string is passed as the first argument, and the typed text as the second.
        loginViewModel.sendSms("86", binding.phoneInput.text.toString())
    }

    /** 切换协议勾选状态 */
    private fun toggleAgreement(view: View) {
        agreed = !agreed
        binding.agreeCheck.setImageResource(if (agreed) R.drawable.ic_agree_checked else R.drawable.ic_agree_unchecked)
    }

    private fun togglePasswordVisible(view: View) {
        passwordVisible = !passwordVisible
        updatePasswordVisibility(binding.pwd, binding.see)
    }

    /** 提交登录，复选框未勾选时弹出协议确认弹框 */
    private fun onLoginClick(view: View) {
        // Without agreement, the dialog is shown. Its agree button sets agreed and submits the
        // login itself.
        if (!agreed) {
            showAgreementDialog()
            return
        }
        // 隐藏软键盘
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.login.windowToken, 0)
        submitLogin()
    }

    private fun submitLogin() {
        // Sends "SMS" or "PWD" with the matching inputs. If selectedTab is null, nothing is sent.
        when (selectedTab) {
            tabs[0] -> {
                loginViewModel.login("SMS", binding.phoneInput.text.toString(), binding.smsCodeInput.text.toString())
            }
            tabs[1] -> {
                loginViewModel.login("PWD", binding.accountInput.text.toString(), binding.pwd.text.toString())
            }
        }
    }

    private fun showAgreementDialog() {
        val dialog = AgreementDialog(this, R.style.FullScreenDialog)
        dialog.setContentView(R.layout.dialog_agreement)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.show()

        // Agreeing marks the checkbox and submits right away, skipping the keyboard hiding done in
        // onLoginClick.
        dialog.setOnAgreeListener(object : AgreementDialog.AgreeListener {
            override fun onAgree() {
                dialog.dismiss()
                agreed = true
                binding.agreeCheck.setImageResource(R.drawable.ic_agree_checked)
                submitLogin()
            }
        })

        // Disagreeing only clears the flag. No login is sent.
        dialog.setOnDisagreeListener(object : AgreementDialog.DisagreeListener {
            override fun onDisagree() {
                dialog.dismiss()
                agreed = false
                binding.agreeCheck.setImageResource(R.drawable.ic_agree_unchecked)
            }
        })
        // The dialog uses the confirm prefix. Both lines are skipped if getMessageView returns
        // null.
        dialog.getMessageView()?.text = buildAgreementText(getString(R.string.agreement_prefix_confirm),R.string.user_agreement, UserSession.userAgreementUrl(),
            R.string.privacy_policy, UserSession.privacyUrl())
        dialog.getMessageView()?.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Every watched field re-evaluates the button from the current tab and the loggingIn
        // state.
        updateLoginButton()
    }

    /** 初始化极光登录能力，已初始化时直接预取号 */
    fun initJVerification() {
        // authPageReady is cleared before preLogin so startOneClickLogin stays idle until code
        // 7000 arrives. preLogin has a 5000 ms timeout.
        if (JVerificationInterface.isInitSuccess()) {
            authPageReady = false
            JVerificationInterface.preLogin(this, 5000) { code, result, extra ->
                onPreLoginResult(code, result, extra)
            }
        }else{
            // The init callback goes to onInitResult, which re-enters this method on code 8000.
            JVerificationInterface.init(this) { code, result ->
                onInitResult(code, result)
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun onDestroy() {
        // Cancelling stops ticks from updating the binding after the activity is destroyed.
        countdownTimer?.cancel()
        countdownTimer = null
        super.onDestroy()
    }

    companion object {

    }
}
