package com.obsara.mtk.obsara.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.invitate.InvitateActivity;
import com.obsara.mtk.obsara.user.main.MainActivity;
import com.obsara.mtk.obsara.utils.Preferences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /**
     * setup() runs onCreate through to resume, so with a stored session the redirect has already
     * happened when this returns.
     */
    private login_activity start() {
        return Robolectric.buildActivity(login_activity.class).setup().get();
    }

    private static void type(login_activity activity, String names, String email, String password) {
        ((EditText) activity.findViewById(R.id.ETNames)).setText(names);
        ((EditText) activity.findViewById(R.id.ETEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.ETPassword)).setText(password);
    }

    /**
     * The one-slot array keeps the intent that the lambda took, because getNextStartedActivity
     * removes it and a second call would return the following one.
     */
    private static Intent awaitStarted(login_activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static Preferences stored() {
        return new Preferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void withoutSessionShowsSignInForm() {
        login_activity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.BLogin).getVisibility());
        assertEquals("Correo electrónico", ((EditText) activity.findViewById(R.id.ETEmail)).getHint().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withStoredSessionOpensMainAtOnce() {
        signIn(1, "carlos@example.com", "carlos123", "Carlos Ramírez");
        login_activity activity = start();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // This is null because onCreate returned before setContentView.
        assertNull(activity.findViewById(R.id.BLogin));
    }

    @Test
    public void signInOpensMainActivity() {
        login_activity activity = start();
        // Names are left empty because login ignores them.
        type(activity, "", "ana@example.com", "secreto");
        activity.findViewById(R.id.BLogin).performClick();
        Intent next = awaitStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Company 2 comes from the server's reply for Ana, while the password comes from the form.
        assertEquals(2, stored().getCompanyId());
        assertEquals("secreto", stored().getPassword());
        // Building MainActivity from the captured intent shows that the stored session alone is
        // enough to show Ana's title and name.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Quiniela de Ana López", main.getTitle().toString());
        assertEquals("Ana López", text(main, R.id.TVNames));
    }

    @Test
    public void signUpStoresSessionAndOpensWelcome() throws Exception {
        login_activity activity = start();
        type(activity, "Elena Ruiz", "elena@example.com", "elena1");
        activity.findViewById(R.id.BSignUp).performClick();
        assertEquals(InvitateActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        JSONObject created;
        synchronized (server) {
            // Index 6 is the seventh user, because the six seeded users come first, as the count
            // in the next test shows.
            created = server.data().getJSONArray("users").getJSONObject(6);
        }
        assertEquals("elena@example.com", created.getString("email"));
        assertEquals(created.getString("company_id"), String.valueOf(stored().getCompanyId()));
        assertEquals("Elena Ruiz", stored().getNames());
        assertEquals("elena1", stored().getPassword());
    }

    @Test
    public void wrongPasswordAndUsedEmailShowToastAndStay() {
        login_activity activity = start();
        // One form serves both checks: the wrong password makes sign-in fail, and since the email
        // is Ana's, sign-up fails as already registered.
        type(activity, "Otra Ana", "ana@example.com", "nosecreto");
        activity.findViewById(R.id.BLogin).performClick();
        await(() -> "Correo o contraseña incorrectos".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.BSignUp).performClick();
        await(() -> "El correo ya está registrado".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server) {
            // There are still six users, so the rejected sign-up added none.
            assertEquals(6, server.data().optJSONArray("users").length());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A null email shows that neither failure stored a session.
        assertNull(stored().getEmail());
    }

    @Test
    public void emptyFieldsShowToastAndSendNothing() {
        login_activity activity = start();
        // A single space trims to empty, so the login check stops before anything is queued.
        type(activity, "", "ana@example.com", " ");
        // callsBy counts queued requests, so 0 shows that nothing reached Volley.
        assertEquals(0, callsBy(() -> activity.findViewById(R.id.BLogin).performClick()));
        assertEquals("Ingresa tu correo y tu contraseña", ShadowToast.getTextOfLatestToast());
        // Here the names field holds only a space, so sign-up must stop too, even though email and
        // password are filled.
        type(activity, " ", "nuevo@example.com", "clave1");
        assertEquals(0, callsBy(() -> activity.findViewById(R.id.BSignUp).performClick()));
        assertEquals("Ingresa tu nombre, tu correo y tu contraseña", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
