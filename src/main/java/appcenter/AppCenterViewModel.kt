package appcenter

import androidx.lifecycle.ViewModel

/**
 * View model of the app center screen; the screen keeps its state itself.
 */
class AppCenterViewModel : ViewModel()
