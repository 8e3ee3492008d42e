/*
 * Function object that resolves MainViewModel through Koin each time it is invoked. Every call
 * reads the store from the owner producer, so the owner it returns decides which ViewModelStore
 * holds the instance. The qualifier and the parameter producer are passed to Koin unchanged.
 */
package com.dormedex.app.features.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.viewmodel2.MainViewModel

class HomeViewModelLazy(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: ParametersDefinition?
) : () -> MainViewModel {

    // Resolves the view model through Koin, falling back to the fragment's default extras
    @OptIn(KoinInternalApi::class)
    override fun invoke(): MainViewModel {
        val store = ownerProducer().viewModelStore
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // The Koin scope always comes from the fragment, even when the store belongs to another
        // owner.
        val scope = fragment.getKoinScope()

        return resolveViewModel(
            MainViewModel::class,
            store,
            null,
            extras,
            qualifier,
            scope,
            parametersProducer
        )
    }
}
