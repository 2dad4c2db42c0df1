/*
 * Checks connectivity and hands uploads to a background task. isConnectedToNetwork asks the system
 * for its active network, and runUploadDataTask wraps URL, body and headers in an UploadTask and
 * starts it; the class keeps no state.
 */
package com.tellaza.sewingassistant.web;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.util.Dictionary;

public class NetworkManager {
    public boolean isConnectedToNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }

        return networkInfo != null && networkInfo.isConnected();
    }

    public void runUploadDataTask(String urlString, String data, Dictionary<String, String> headers) {
        UploadTask uploadTask = new UploadTask(urlString, headers, data);
        // THREAD_POOL_EXECUTOR lets uploads run in parallel rather than queue behind other
        // AsyncTasks on the default serial executor.
        uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
