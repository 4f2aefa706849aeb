/*
 * Decides at creation whether a stored session lets the user skip the form, and only without one
 * does it inflate the layout and wire both buttons. login and signUp each check their trimmed
 * fields, build a form map and hand it to user with a callback from openWithSession. The two
 * callbacks differ only in the next screen and the failure message. Both the early redirect and a
 * successful reply go through goTo, which finishes this activity.
 */
package com.obsara.mtk.obsara.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.routes.routes;
import com.obsara.mtk.obsara.user.invitate.InvitateActivity;
import com.obsara.mtk.obsara.user.main.MainActivity;
import com.obsara.mtk.obsara.user.user;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The way into the app: a stored session opens MainActivity at once; otherwise the user signs in
 * with email and password, or signs up with names too.
 */
public class login_activity extends AppCompatActivity {

    public user user;
    /**
     * These view fields stay null when a session redirected in onCreate, since the layout is then
     * never set.
     */
    public EditText ETNames;
    public EditText ETEmail;
    public EditText ETPassword;
    public Button BLogin;
    public Button BSignUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = new user(this);

        // Returning before setContentView leaves the views and listeners unset, which does not
        // matter because goTo has already finished the activity.
        if (user.hasSession()) {
            goTo(MainActivity.class);
            return;
        }

        setContentView(R.layout.activity_login);
        ETNames = findViewById(R.id.ETNames);
        ETEmail = findViewById(R.id.ETEmail);
        ETPassword = findViewById(R.id.ETPassword);
        BLogin = findViewById(R.id.BLogin);
        BSignUp = findViewById(R.id.BSignUp);

        BLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });

        BSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signUp();
            }
        });
    }

    public void login() {
        // The fields are trimmed, so one holding only spaces counts as empty, and the trimmed
        // password is also the one later stored.
        final String email = ETEmail.getText().toString().trim();
        String password = ETPassword.getText().toString().trim();
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Ingresa tu correo y tu contraseña", Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);

        // Success opens MainActivity, and a reply whose s is not "1" shows the sign-in failure
        // toast.
        user.loginUser(openWithSession(password, MainActivity.class, "Correo o contraseña incorrectos"), params);
    }

    public void signUp() {
        String names = ETNames.getText().toString().trim();
        String email = ETEmail.getText().toString().trim();
        String password = ETPassword.getText().toString().trim();
        // The names field is required only here, and login ignores it.
        if (names.isEmpty() || email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Ingresa tu nombre, tu correo y tu contraseña", Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("names", names);
        params.put("email", email);
        params.put("password", password);

        // A new account goes to InvitateActivity rather than MainActivity.
        user.saveUser(openWithSession(password, InvitateActivity.class, "El correo ya está registrado"), params);
    }

    /** On "s" "1" stores the session from the reply and opens next, this screen finishing; else shows failure. */
    private routes.VolleyCallback openWithSession(final String password, final Class<?> next, final String failure) {
        // The stored password is the one typed into the form, because only the reply's other
        // fields are read.
        return new routes.VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                // The value of r is read and dropped, but getString throws JSONException when r is
                // missing, which routes.call logs, so no screen opens.
                result.getString("r");
                if (result.getString("s").equals("1")) {
                    // company_id arrives as text and is parsed to an int, and every field read
                    // here must be present or getString throws before anything is stored.
                    user.setPreferencesUser(Integer.parseInt(result.getString("company_id")), result.getString("email"), password,
                            result.getString("names"), result.getString("image"), result.getString("phone"), result.getString("gender"));
                    goTo(next);
                } else {
                    Toast.makeText(login_activity.this, failure, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Starting the next activity and finishing this one keeps Back from returning to the sign-in
     * screen.
     */
    private void goTo(Class<?> activity) {
        startActivity(new Intent(this, activity));
        finish();
    }
}
