/*
 * Checks that the drawer's sign-out item ends the stored session and hands control to the sign-in
 * screen in a fresh task. The test signs in through the shared AppTest helpers and opens the
 * drawer item. It then builds a real login_activity from the started intent to show that the
 * sign-in screen opens and stays open.
 */
package com.obsara.mtk.obsara.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.activities.login_activity;
import com.obsara.mtk.obsara.user.user;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SignOutTest extends AppTest {

    @Test
    public void drawerSignOutClearsSessionAndShowsSignIn() {
        signIn(1, "carlos@example.com", "carlos123", "Carlos Ramírez");
        MainActivity activity = openDrawerItem(R.id.singout);
        assertTrue(activity.isFinishing());
        assertFalse(new user(RuntimeEnvironment.getApplication()).hasSession());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(login_activity.class.getName(), next.getComponent().getClassName());
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags checks that each one is set, while ignoring any other flags the
        // intent carries.
        assertEquals(task, next.getFlags() & task);
        login_activity login = Robolectric.buildActivity(login_activity.class, next).setup().get();
        assertFalse(login.isFinishing());
        assertNotNull(login.findViewById(R.id.BLogin));
    }
}
