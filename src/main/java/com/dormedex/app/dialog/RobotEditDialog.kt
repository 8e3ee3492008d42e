/*
 * Lets the user set a robot's avatar, name and description in a bottom sheet, and hands the three
 * values to a RobotSaveListener once all of them are non-empty. Tapping the avatar opens
 * ImageSourceDialog, where option 0 goes through the camera and option 1 through the gallery. Each
 * source first shows an explanation dialog if permission is missing, then asks the injected
 * PermissionRequester. Both sources feed ImageCropActivity, and the crop result's image_path
 * becomes the avatar. Callers must call setPermissionManager before the user picks a source, and
 * setRobot before the view is set up if the form should be prefilled.
 */
package com.dormedex.app.dialog

import android.app.Activity
import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import app.base.BaseBottomSheetDialog
import app.chat.dao.ChatTypeConverters
import app.common.AppLog
import app.common.IconToast
import app.common.PermissionRequester
import com.dormedex.app.entity.RobotEntity
import com.dormedex.app.features.setting.views.ImageCropActivity
import app.resources.DrawableRes
import app.resources.StringRes
import app.resources.StyleIds
import app.ui.binding.RoundedFormBinding
import app.util.setDebouncedClickListener
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File
import java.io.IOException

class RobotEditDialog : BaseBottomSheetDialog<RoundedFormBinding, RobotEditDialog>() {

    /**
     * When set, initView prefills the form from it; null leaves the form empty for a new robot.
     */
    private var robot: RobotEntity? = null
    /**
     * Empty means no avatar has been chosen, which blocks saving; it is filled from the existing
     * robot or from a crop result.
     */
    private var avatarPath = ""
    private var selectionListener: RobotSaveListener? = null
    private lateinit var permissionManager: PermissionRequester
    /**
     * Kept in a field because TakePicture only reports success, so its callback needs the target
     * Uri that was passed to launch.
     */
    private var cameraImageUri: Uri? = null

    // 用于选择相册图片、拍照和裁剪图片的 ActivityResultLauncher
    private val galleryLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        AppLog.i("AvatarActivity", "选择的图片 $uri")
        // A null Uri means the picker was cancelled, so no crop is started.
        uri?.let {
            ImageCropActivity.start(requireContext(), cropLauncher, ChatTypeConverters().uriToString(it), 1)
        }
    }

    /**
     * Writes the photo into the file behind cameraImageUri; on failure or cancel nothing happens
     * and the previous avatar stays.
     */
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success ->
        if (success) {
            cameraImageUri?.let { uri ->
                AppLog.i("AvatarActivity", "拍照的图片 $uri")
                ImageCropActivity.start(
                    requireContext(),
                    cropLauncher,
                    ChatTypeConverters().uriToString(uri),
                    1
                )
            }
        }
    }

    /**
     * Both picture sources end here. The crop result carries the final file location in the
     * image_path extra, which is shown in the avatar view and stored as avatarPath. Any other
     * result code, such as a cancelled crop, leaves the avatar unchanged.
     */
    private val cropLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val path = result.data!!.getStringExtra("image_path")!!
            Glide.with(this)
                .load(ChatTypeConverters().stringToUri(path))
                .into(binding.imageView)
            avatarPath = result.data!!.getStringExtra("image_path")!!
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RoundedFormBinding {
        return RoundedFormBinding.inflate(inflater, container, false)
    }

    fun setupDescriptionTouch() {
        binding.firstInput.setOnTouchListener { v, event ->
            // 请求父视图不要拦截此事件
            v.parent.requestDisallowInterceptTouchEvent(true)
            false // 返回false，让输入框自己处理事件（例如点击和文本选择）
        }
    }

    /**
     * ADJUST_PAN pans the window so the focused input stays visible above the keyboard instead of
     * resizing the sheet.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        return dialog
    }

    override fun initView() {
        // Seeding avatarPath from the existing avatar lets an edited robot pass the avatar check
        // without picking a new image.
        robot?.let { present ->
            avatarPath = present.avatar
            binding.secondInput.setText(present.name)
            binding.firstInput.setText(present.description)
            Glide.with(requireActivity())
                .load(present.avatar)
                .placeholder(DrawableRes.avatar_placeholder)
                .into(binding.imageView)
        }
        setupDescriptionTouch()
        // Checks run in the order avatar, name, description and stop with a toast at the first
        // empty value; onSave is called only when all three are filled, and the dialog is not
        // dismissed here.
        binding.roundedText.setDebouncedClickListener {
            if (avatarPath.isEmpty()){
                IconToast.show("请选择机器人头像")
                return@setDebouncedClickListener
            }
            if(binding.secondInput.text.toString().isEmpty()){
                IconToast.show("请输入机器人名称")
                return@setDebouncedClickListener
            }
            if(binding.firstInput.text.toString().isEmpty()){
                IconToast.show("请输入机器人描述")
                return@setDebouncedClickListener
            }
            selectionListener?.onSave(avatarPath,binding.secondInput.text.toString(),binding.firstInput.text.toString())
        }
        binding.imageView.setDebouncedClickListener {
            // The save-image row is hidden, so only options 0 (camera) and 1 (gallery) can be
            // picked here.
            val imageSource = ImageSourceDialog.newInstance()
            imageSource.setSaveImageVisible(false)
            imageSource.setSelectionListener(object : ImageSourceDialog.ImageSourceOptionListener {
                override fun onOptionSelected(option: Int) {
                    when (option) {
                        0 -> {
                            // Without camera permission, an explanation dialog appears first and
                            // the request starts only after the user confirms; with permission,
                            // the request is made straight away.
                            if (!PermissionRequester.Companion.hasCameraPermission(requireActivity().applicationContext)) {
                                val dialog = AgreementDialog(requireContext(), StyleIds.ConfirmDialog)
                                dialog.show()
                                dialog.setTitle(getString(StringRes.camera_rationale_title))
                                dialog.setMessage(getString(StringRes.camera_rationale_message))
                                dialog.setYesText(getString(StringRes.positive_button_text))
                                dialog.setYesBackground(DrawableRes.yes_button_background)
                                dialog.setConfirmListener(object : AgreementDialog.ConfirmListener {
                                    override fun onConfirm() {
                                        showCameraPermissionRationale()
                                        dialog.dismiss()
                                    }
                                })
                            } else {
                                showCameraPermissionRationale()
                            }
                        }

                        1 -> {
                            // Same two-step flow as the camera branch, but with gallery access and
                            // the gallery texts.
                            if (!PermissionRequester.Companion.hasGalleryPermission(requireActivity().applicationContext)) {
                                val dialog = AgreementDialog(requireContext(), StyleIds.ConfirmDialog)
                                dialog.show()
                                dialog.setTitle(getString(StringRes.gallery_dialog_title))
                                dialog.setMessage(getString(StringRes.gallery_rationale_message))
                                dialog.setYesText(getString(StringRes.positive_button_text))
                                dialog.setYesBackground(DrawableRes.yes_button_background)
                                dialog.setConfirmListener(object : AgreementDialog.ConfirmListener {
                                    override fun onConfirm() {
                                        showGalleryPermissionRationale()
                                        dialog.dismiss()
                                    }
                                })
                            } else {
                                showGalleryPermissionRationale()
                            }
                        }
                    }
                }
            })
            imageSource.show(requireActivity().supportFragmentManager, "ImageSelectionDialog")
        }
    }

    /**
     * Sets the camera texts on the shared requester and then requests camera permission. On a
     * grant, a fresh file Uri is created for each photo and the camera is launched on it; if the
     * file cannot be made, a toast is shown instead.
     */
    private fun showCameraPermissionRationale() {

        permissionManager.setRationaleTitle("需要相机访问权限")
        permissionManager.setRationaleMessage("为了让您能够上传图片，我们需要访问您设备上的相机进行拍摄。请授予权限以继续。")
        permissionManager.setRationaleExplanation("您已拒绝相机访问权限。没有此权限，您将无法上传图片。您可以在应用设置中手动授予此权限。")
        // The result is compared with true, so both false and null count as a denial.
        permissionManager.requestCameraPermission { isGranted ->
            if (isGranted == true) {
                cameraImageUri = createCameraImageUri()
                cameraImageUri?.let { cameraLauncher.launch(it) } ?: IconToast.show("无法创建图片文件，请稍后重试")
            } else {
                IconToast.show(getString(StringRes.camera_permission_denied))
            }
        }
    }

    private fun showGalleryPermissionRationale() {
        permissionManager.setRationaleTitle(getString(StringRes.gallery_permission_title))
        permissionManager.setRationaleMessage("为了让您能够上传图片或文件，我们需要访问您设备上的图片或文件。请授予权限以继续。")
        permissionManager.setRationaleExplanation("您已拒绝图片或文件访问权限。没有此权限，您将无法上传图片或文件。您可以在应用设置中手动授予此权限。")
        // A grant opens the system content picker limited to image MIME types; a denial shows a
        // toast.
        permissionManager.requestStoragePermission { isGranted ->
            if (isGranted == true) {
                galleryLauncher.launch("image/*")
            } else {
                IconToast.show(getString(StringRes.gallery_permission_denied))
            }
        }
    }

    /**
     * Any exception from creating the file or mapping it through the FileProvider is caught and
     * turned into null, which the caller reports with a toast. An example is an authority or path
     * the provider does not declare.
     */
    private fun createCameraImageUri(): Uri? {
        return try {
            val imageFile = createImageFile()
            FileProvider.getUriForFile(
                requireContext(),
                "${requireActivity().packageName}.fileprovider",
                imageFile
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Uses the app-specific Pictures directory, which needs no storage permission; if
        // getExternalFilesDir returns null, createTempFile falls back to the system temp
        // directory.
        val storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile inserts a unique part between prefix and suffix: a clock value of 1234
        // gives a name like JPEG_1234_<digits>.jpg, so repeated photos never overwrite each other.
        return File.createTempFile("JPEG_${System.currentTimeMillis()}_", ".jpg", storageDir)
    }

    fun setRobot(robot: RobotEntity?) {
        this.robot = robot
    }

    interface RobotSaveListener {
        fun onSave(avatar:String,name:String,description:String)
    }
    fun setSelectionListener(listener: RobotSaveListener?) {
        this.selectionListener = listener
    }
    /**
     * Required before a picture source is chosen, since permissionManager is lateinit and reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    fun setPermissionManager(permissionManager: PermissionRequester) {
        this.permissionManager = permissionManager
    }

    companion object Factory {
        fun create(): RobotEditDialog {
            return RobotEditDialog()
        }
    }
}
