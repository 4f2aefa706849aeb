/*
 * Holds a static reference to itself, set in onCreate, which call() passes to
 * volleyRP.getInstance. call() builds a POST StringRequest to SERVER_URL plus the script name, and
 * its getParams returns the caller's map as the form body. A reply is parsed and passed to
 * onSuccess, while parse errors and network errors are only logged. The callback therefore hears
 * only of successful replies.
 */
package com.obsara.mtk.obsara.routes;

import android.app.Application;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obsara.mtk.obsara.volley.volleyRP;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's Application and the base of user: every server call goes through call(), a
 * form-encoded POST to the server's script whose JSON reply is handed to the callback on the main
 * thread.
 */
public class routes extends Application {

    /**
     * The trailing slash lets file_name be appended as a plain relative path.
     */
    public static final String SERVER_URL = "http://www.pool-app.example/";

    private static routes application;

    public interface VolleyCallback {
        void onSuccess(JSONObject result) throws JSONException;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The Android framework calls Application.onCreate before any activity, so application is
        // set before any screen can call call().
        application = this;
    }

    public void call(final VolleyCallback callback, String file_name, final HashMap<String, String> params) {
        StringRequest request = new StringRequest(Request.Method.POST, SERVER_URL + file_name,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A JSONException, whether from parsing the reply or thrown inside the
                            // callback, lands in the same catch and is only logged.
                            callback.onSuccess(new JSONObject(response));
                        } catch (JSONException e) {
                            Log.d("ERROR", e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("ERROR", String.valueOf(error));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        // The queue instance is looked up through the static application, not this.
        volleyRP.addToQueue(request, null, this, volleyRP.getInstance(application));
    }
}
