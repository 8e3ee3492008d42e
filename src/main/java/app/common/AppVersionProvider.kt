package app.common

import android.content.Context
import android.content.pm.PackageManager

/**
 * Reads the app's own version from the package manager.
 */
class AppVersionProvider {

    /** The manifest's versionName, or null when it has none or the package cannot be read. */
    fun getVersionName(context: Context): String? {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }
}
