/*
 * Reports the device's connectivity to one registered listener and answers one-off availability
 * checks. startMonitoring registers a single callback for networks with internet capability. Each
 * callback event becomes a type code (1 Wi-Fi, 0 cellular, -1 other) and a strength flag taken
 * from the downstream bandwidth estimate, and both are passed to the listener. The listener and
 * callback live in mutable fields, so setNetworkListener may be called before or after monitoring
 * starts, and stopMonitoring unregisters the callback.
 */
package com.dormedex.app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

class NetworkMonitor(private val context: Context) {

    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var listener: NetworkListener? = null

    interface NetworkListener {
        fun onNetworkAvailable(networkType: Int, isStrongNetwork: Boolean)
        fun onNetworkLost()
    }

    fun setNetworkListener(listener: NetworkListener) {
        this.listener = listener
    }

    /**
     * Looks only at the current default network: it must exist, have capabilities, and use Wi-Fi,
     * cellular or Ethernet transport, otherwise the result is false.
     */
    fun isNetworkAvailable(): Boolean {
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }

    fun startMonitoring() {
        // Prevents a second registration; stopMonitoring clears the field so monitoring can be
        // started again.
        if (networkCallback != null) return

        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                // Capabilities may be null here, which gives -1 and a weak flag; Wi-Fi is tested
                // first, so a network with both transports counts as 1.
                val networkType = when {
                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> 1
                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> 0
                    else -> -1
                }
                val isStrong = checkNetworkStrength(capabilities)
                listener?.onNetworkAvailable(networkType, isStrong)
            }

            override fun onLost(network: Network) {
                listener?.onNetworkLost()
            }

            // Capability updates are also delivered as onNetworkAvailable, so the listener can get
            // it many times for one network as bandwidth estimates change.
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                val networkType = when {
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 1
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 0
                    else -> -1
                }
                val isStrong = checkNetworkStrength(capabilities)
                listener?.onNetworkAvailable(networkType, isStrong)
            }
        }

        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        connectivityManager.registerNetworkCallback(request, networkCallback!!)
    }

    fun stopMonitoring() {
        networkCallback?.let {
            connectivityManager.unregisterNetworkCallback(it)
            networkCallback = null
        }
    }

    /**
     * Uses only the downstream estimate: Wi-Fi must exceed 1000 kbps and cellular 500 kbps, and
     * other transports are always weak; e.g. 800 kbps is strong on cellular but weak on Wi-Fi.
     */
    private fun checkNetworkStrength(capabilities: NetworkCapabilities?): Boolean {
        if (capabilities == null) return false
        
        val signalStrength = capabilities.linkDownstreamBandwidthKbps
        val uploadBandwidth = capabilities.linkUpstreamBandwidthKbps
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                signalStrength > 1000  // WiFi 阈值
            }
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                signalStrength > 500  // 移动网络阈值
            }
            else -> false
        }
    }
}
