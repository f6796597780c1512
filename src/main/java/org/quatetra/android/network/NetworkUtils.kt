/*
 * Tracks whether the default network is up and passes each change to a LiveData, a StateFlow and
 * up to three callbacks. Registration seeds both holders from the current active network before it
 * starts listening, so readers get a value at once. The setters only store a reference, so a later
 * action or observer replaces the earlier one.
 */
package org.quatetra.android.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.Observer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Connectivity as the app sees it. Activities register the callback while they live; each change
 * updates [isConnected] and [networkConnectionAvailable] and runs the connectivity action (and
 * the older screens' observers) on the main thread.
 */
object NetworkUtils {

    /**
     * Written with postValue in changed, because the system network callback may run off the main
     * thread.
     */
    private val connected = MutableLiveData<Boolean>()
    /**
     * Starts as true, so collectors see a connection until a registration checks the real state.
     */
    private val connectionAvailable = MutableStateFlow(true)
    val networkConnectionAvailable: StateFlow<Boolean> = connectionAvailable

    private var connectivityAction: ((Boolean) -> Unit)? = null
    private var observer: Observer? = null
    private var downloadsObserver: Observer? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Null until a callback is registered. */
    fun isConnected(): LiveData<Boolean> = connected

    fun setConnectivityAction(action: (Boolean) -> Unit) {
        connectivityAction = action
    }

    fun setObserver(observer: Observer?) {
        this.observer = observer
    }

    fun setDownloadsObserver(observer: Observer?) {
        downloadsObserver = observer
    }

    fun isNetworkAvailable(context: Context): Boolean {
        return context.connectivity().activeNetwork != null
    }

    /** Called on the main thread; replaces an earlier registration. */
    fun registerNetworkCallback(context: Context) {
        // Unregistering first keeps a second registration from leaving the old callback active.
        releaseNetworkCallback(context)
        val available = isNetworkAvailable(context)
        // Direct assignment works only because the caller is on the main thread; LiveData.setValue
        // throws on any other thread.
        connected.value = available
        connectionAvailable.value = available
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = changed(true)
            override fun onLost(network: Network) = changed(false)
        }
        context.connectivity().registerDefaultNetworkCallback(callback)
        networkCallback = callback
    }

    fun releaseNetworkCallback(context: Context) {
        networkCallback?.let { context.connectivity().unregisterNetworkCallback(it) }
        networkCallback = null
    }

    private fun Context.connectivity() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private fun changed(isConnected: Boolean) {
        connected.postValue(isConnected)
        connectionAvailable.value = isConnected
        // The action and both java.util.Observer updates are posted to the main looper, so UI code
        // inside them runs on the main thread.
        mainHandler.post {
            connectivityAction?.invoke(isConnected)
            observer?.update(null, isConnected)
            downloadsObserver?.update(null, isConnected)
        }
    }
}
