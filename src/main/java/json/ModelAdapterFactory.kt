package json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Moshi adapters for the entity classes. They are plain Kotlin classes without generated adapters,
 * so they are read by reflection.
 */
class ModelAdapterFactory : JsonAdapter.Factory by KotlinJsonAdapterFactory()
