/*
 * Resolves MainViewModel through Koin for the given activity each time it is invoked, so it can
 * serve as a view-model initializer. Lookup uses the activity's ViewModelStore and Koin scope, and
 * the qualifier, extras and parameter producer are supplied by the caller.
 */
package com.dormedex.app.features.ptu

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import app.viewmodel2.MainViewModel

class PtuViewModelInitializer(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: (() -> ParametersHolder)?,
) : () -> MainViewModel {
    /**
     * resolveViewModel is marked as internal Koin API, so calling it needs this opt-in.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): MainViewModel {
        val owner = activity.viewModelStore
        // Caller-supplied extras take priority; without a producer, the activity's default
        // creation extras are used.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        // The key argument is null, so choosing the store key is left to resolveViewModel, while
        // the qualifier and parameter producer pass through unchanged.
        return resolveViewModel(
            MainViewModel::class,
            owner,
            null,
            extras,
            qualifier,
            scope,
            parametersProducer,
        )
    }
}
