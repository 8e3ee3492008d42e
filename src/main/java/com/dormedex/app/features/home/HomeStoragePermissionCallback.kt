/*
 * Confirm handler that asks the permission delegate for camera permission with the camera tip
 * text, and holds no dialog reference.
 */
package com.dormedex.app.features.home

import com.dormedex.app.dialog.AgreementDialog
import app.resources.StringRes

class HomeStoragePermissionCallback(
    private val fragment: HomeChatFragment
) : AgreementDialog.ConfirmListener {
    override fun onConfirm() {
        fragment.permissionDelegate.requestCameraPermission(StringRes.camera_permission_tip)
    }
}
