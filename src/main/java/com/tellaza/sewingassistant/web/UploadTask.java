/*
 * Posts one prepared body to a URL off the main thread: the constructor stores URL, headers and
 * body, and doInBackground opens an HTTPS connection, copies every header, writes the body, reads
 * the status code and logs whether it was 200.
 */
package com.tellaza.sewingassistant.web;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Dictionary;
import java.util.Enumeration;

import javax.net.ssl.HttpsURLConnection;

public class UploadTask extends AsyncTask<Void, Void, Boolean> {
    private String url;
    private String data;
    private Dictionary<String, String> headers;

    public UploadTask(String url, Dictionary<String, String> headers, String data) {
        this.url = url;
        this.data = data;
        this.headers = headers;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            URL obj = new URL(url);
            // The URL must use https, because the connection is cast to HttpsURLConnection.
            HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();

            con.setRequestMethod("POST");

            Enumeration<String> keys = headers.keys();
            while(keys.hasMoreElements()) {
                String key = keys.nextElement();
                con.setRequestProperty(key, headers.get(key));
            }

            con.setDoInput(true);
            // setDoOutput must be set before getOutputStream, which otherwise throws.
            con.setDoOutput(true);

            // Write string to output stream
            OutputStream outputStream = con.getOutputStream();
            outputStream.write(data.getBytes());
            // getResponseCode completes the request and blocks until the server's reply arrives.
            int responseCode = con.getResponseCode();
            if(responseCode == 200) {
                Log.d("UploadTask", "Upload successful with the response code: " + responseCode);
            }
            else {
                Log.d("UploadTask", "Something went wrong with the code: " + responseCode);
            }
            con.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
