@file:JvmName("ShareHelper")

package app.common

import android.graphics.Bitmap

/**
 * Web-page shares to WeChat: shareContent sends to a friend's chat, shareContentAsync posts to
 * Moments. Both return whether the request reached WeChat; the outcome goes to the callback.
 */
fun WXApiManager.shareContent(url: String, title: String, description: String): Boolean =
    shareContent(url, title, description, null, null)

fun WXApiManager.shareContent(
    url: String, title: String, description: String, thumb: Bitmap?, callback: WXApiManager.ShareCallback?
): Boolean = shareWebpageToFriend(url, title, description, thumb, callback)

fun WXApiManager.shareContentAsync(url: String, title: String, description: String): Boolean =
    shareContentAsync(url, title, description, null, null)

fun WXApiManager.shareContentAsync(
    url: String, title: String, description: String, thumb: Bitmap?, callback: WXApiManager.ShareCallback?
): Boolean = shareWebpageToMoments(url, title, description, thumb, callback)
