package com.dormedex.app.account

/**
 * The settings and account screens' view model.
 */
typealias ChatViewModel = app.account.ChatViewModel
