package viewmodel

import androidx.lifecycle.ViewModel

/**
 * View model of the web content list screen; the screen keeps its state itself.
 */
class WebContentViewModel : ViewModel()
