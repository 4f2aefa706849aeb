/*
 * When Firebase reports a new instance token, builds a user from the application context and
 * passes the token to user.saveToken, which adds the stored email and password before sending it.
 * The reply callback reads the "r" and "s" fields and logs.
 */
package com.obsara.mtk.obsara.services;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.obsara.mtk.obsara.routes.routes;
import com.obsara.mtk.obsara.user.user;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FireBaseId extends FirebaseInstanceIdService {
    private static final String TAG = "FireBaseService";

    private user user;

    @Override
    public void onTokenRefresh() {
        // Built before sending because sendRegistrationToServer reads this field.
        user = new user(getApplicationContext());
        super.onTokenRefresh();

        sendRegistrationToServer(FirebaseInstanceId.getInstance().getToken());
    }

    private void sendRegistrationToServer(String token) {
        // An empty token skips the request entirely.
        if(!token.isEmpty()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("token", token);

            user.saveToken(new routes.VolleyCallback() {

                @Override
                public void onSuccess(JSONObject result) throws JSONException {
                // getString throws JSONException if the reply lacks "r" or "s", ending the
                // callback before any log line.
                result.getString("r");
                String s = result.getString("s");

                    Log.d("---FIREBASETOKEN", "SAVEDOK");
                    if (s.equals("1")) {
                        Log.d("---FIREBASETOKEN", "SAVEDOK");
                    }
                }

            }, params);
        }
    }
}
