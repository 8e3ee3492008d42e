/*
 * Returns the ViewModel stored under a key, or creates and stores one through the factory. The
 * whole check-then-create sequence runs under one lock, so concurrent callers asking for the same
 * key get a single instance.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import kotlin.reflect.KClass

class ViewModelStoreProvider(
    val store: ViewModelStore,
    val factory: ViewModelProvider.Factory,
    private val defaultExtras: CreationExtras
) {
    private val lock = LockHolder()

    fun getOrCreate(
        modelClass: KClass<out ViewModel>,
        key: String = ViewModelKeys.keyFor(modelClass)
    ): ViewModel = synchronized(lock) {
        var viewModel = store[key]
        // A stored object of another class, or no object at all, is replaced under the same key. A
        // matching instance is reused and passed to onRequery when the factory supports it.
        if (modelClass.isInstance(viewModel)) {
            if (factory is ViewModelProvider.OnRequeryFactory) {
                factory.onRequery(viewModel!!)
            }
        } else {
            val creationExtras = MutableCreationExtras(defaultExtras)
            // The key is passed to creation as VIEW_MODEL_KEY.
            creationExtras[ViewModelProvider.VIEW_MODEL_KEY] = key
            viewModel = ViewModelCreator.create(factory, modelClass, creationExtras)
            store.put(key, viewModel)
        }
        return@synchronized viewModel!!
    }
}
