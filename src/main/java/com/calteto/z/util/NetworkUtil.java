/*
 * Reports whether the device has a connected active network; with no active network at all it
 * answers false rather than failing.
 */
package com.calteto.z.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calteto.z.app.App;

public class NetworkUtil {

    public static boolean isConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
