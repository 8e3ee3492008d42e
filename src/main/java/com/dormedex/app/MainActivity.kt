/*
 * Wires dialog callbacks, LiveData observers and a Koin view-model lookup to the activity's chat
 * view model, permission delegate and voice delegate. LazyViewModel is a function object: each
 * call resolves a MainViewModel through Koin, using the activity's ViewModelStore, creation extras
 * and Koin scope. FunctionObserver turns a lambda into an Observer whose identity is the wrapped
 * function. Most listener classes capture the activity and pass a dialog event to a view-model or
 * delegate call. Each confirm listener acts first and then dismisses the dialog it was given.
 */
package com.dormedex.app

import androidx.activity.ComponentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import com.dormedex.app.dialog.ConfirmDialog
import com.dormedex.app.dialog.ErrorReportDialog
import app.common.UserSession
import kotlinx.coroutines.delay
import kotlin.jvm.internal.FunctionAdapter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.viewmodel2.MainViewModel

class MainActivity {

    class LazyViewModel(
        private val owner: ComponentActivity,
        private val qualifier: Qualifier?,
        private val extrasProducer: (() -> CreationExtras)?,
        private val parameters: ParametersDefinition?
    ) : () -> ViewModel {
        override fun invoke(): ViewModel {
            val store = owner.viewModelStore
            // A supplied extras producer takes precedence; with none, the activity's default
            // creation extras are used.
            val extras = extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
            val scope = owner.getKoinScope()
            // The key is null and the owner is the activity's ViewModelStore, so the instance
            // lives as long as that store. The declared return type is ViewModel, so callers must
            // cast to MainViewModel.
            return resolveViewModel(
                MainViewModel::class, store, null, extras, qualifier, scope, parameters
            )
        }
    }

    class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
        override fun onChanged(value: Any?) {
            function.invoke(value)
        }

        /**
         * Two observers are equal when both are FunctionAdapters wrapping equal functions, so an
         * Observer built from the same lambda matches this one.
         */
        override fun equals(other: Any?): Boolean {
            if (other is Observer<*> && other is FunctionAdapter) {
                return getFunctionDelegate() == other.getFunctionDelegate()
            }
            return false
        }

        override fun hashCode(): Int {
            // Hashes the wrapped function, which keeps hashing consistent with equals.
            return getFunctionDelegate().hashCode()
        }

        override fun getFunctionDelegate(): Function<*> = function
    }

    class SendChatMessageListener(private val activity: MainActivity, private val index: Int) : ErrorReportDialog.SubmitListener {
        override fun onSubmit(msg: String) {
            // selectedFiles is read only when the user submits, so index must still be in range at
            // that moment, not just when the listener was built.
            activity.chatViewModel.sendChatMessage(msg = msg, chatId = activity.selectedFiles[index].id)
        }
    }

    class DisableFlagListener(private val activity: MainActivity) : ConfirmDialog.CancelListener {
        override fun onCancel() {
            // Cancelling clears hasMoreState rather than leaving it unchanged.
            activity.chatViewModel.hasMoreState.value = false
        }
    }

    class ConfirmPermissionListener(private val activity: MainActivity, private val dialog: ConfirmDialog) : ConfirmDialog.ConfirmListener {
        override fun onConfirm() {
            activity.permissionDelegate.requestMicrophonePermission()
            dialog.dismiss()
        }
    }

    class ConfirmBatchListener(private val activity: MainActivity, private val list: List<*>, private val dialog: ConfirmDialog) : ConfirmDialog.ConfirmListener {
        override fun onConfirm() {
            activity.chatViewModel.deleteConversations(list)
            dialog.dismiss()
        }
    }

    class ConfirmSendListener(private val activity: MainActivity, private val path: String, private val dialog: ConfirmDialog) : ConfirmDialog.ConfirmListener {
        override fun onConfirm() {
            activity.permissionDelegate.requestSaveImage(path)
            dialog.dismiss()
        }
    }

    /**
     * Holds no activity reference; cancelling only records the notify time in UserSession.
     */
    class ExitSessionListener : ConfirmDialog.CancelListener {
        override fun onCancel() {
            UserSession.saveNotifyTime()
        }
    }

    /**
     * isRecording becomes true before the 400 ms wait, so the flag already reads as recording
     * before beginRecording runs. This must be called from a coroutine.
     */
    private suspend fun startVoice() {
        voiceDelegate.isRecording = true
        delay(400)
        voiceDelegate.beginRecording()
    }
}
