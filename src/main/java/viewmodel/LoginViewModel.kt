package viewmodel

/**
 * The combined login screen's view model is the same one the other login screens use.
 */
typealias LoginViewModel = auth.AuthViewModel
