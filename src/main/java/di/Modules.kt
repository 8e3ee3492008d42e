package di

import appcenter.AppCenterViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import viewmodel.WebContentViewModel

/**
 * Koin modules started by MyApplication.
 */
val appModule = module {
}

val repositoryModule = module {
}

val viewModelModule = module {
    viewModel { WebContentViewModel() }
    viewModel { AppCenterViewModel() }
}
