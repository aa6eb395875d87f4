package com.core.app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData

/**
 * Whether the device has a network, on the main thread: the current state when observed, then
 * every change while observed.
 */
class ConnectivityObserver(context: Context) : LiveData<Boolean>() {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = postValue(true)
        override fun onLost(network: Network) = postValue(false)
    }

    override fun onActive() {
        value = connectivityManager.activeNetwork != null
        connectivityManager.registerDefaultNetworkCallback(callback)
    }

    override fun onInactive() = connectivityManager.unregisterNetworkCallback(callback)
}
