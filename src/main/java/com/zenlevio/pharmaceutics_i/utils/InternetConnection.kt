/*
 * Reports whether the active network is connected.
 */
package com.zenlevio.pharmaceutics_i.utils

import android.content.Context
import android.net.ConnectivityManager

object InternetConnection {

    fun checkConnection(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the info is null, and == true turns that into false.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
