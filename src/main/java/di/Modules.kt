/*
 * Declares the Koin definitions: one ChatApi built with Retrofit on the client that
 * AuthHttpClientFactory creates, one ApiRepository, and view model factories for the screens.
 */
package di

import app.account.AccountViewModel
import app.account.ChatViewModel
import app.account.FeedbackViewModel
import app.api.ApiProvider
import app.api.AuthHttpClientFactory
import app.api.ChatApi
import app.bot.viewmodel.BotViewModel
import app.repository.ApiRepository
import app.viewmodel2.MainViewModel
import appcenter.AppCenterViewModel
import auth.AuthViewModel
import auth.GuestViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import viewmodel.WebContentViewModel

/**
 * Koin modules started by MyApplication.
 */
val appModule = module {
    // single builds the service on its first request and reuses it for the container's lifetime.
    single<ChatApi> { ApiProvider.INSTANCE.createService(ApiProvider.INSTANCE.buildRetrofit(AuthHttpClientFactory.createClient())) }
}

val repositoryModule = module {
    single { ApiRepository(get()) }
}

val viewModelModule = module {
    viewModel { WebContentViewModel() }
    viewModel { AppCenterViewModel() }
    viewModel { GuestViewModel() }
    viewModel { AuthViewModel() }
    viewModel { AccountViewModel() }
    viewModel { FeedbackViewModel() }
    // get() resolves the constructor argument by type from the started modules when the view model
    // is first created, not at startup.
    viewModel { ChatViewModel(get()) }
    viewModel { BotViewModel() }
    viewModel { MainViewModel(get()) }
}
