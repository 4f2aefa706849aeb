/*
 * Checks that innerPreferences fills in the stored session's email and password only for keys the
 * map lacks, and returns the map.
 */
package com.obsara.mtk.obsara.user;

import static org.junit.Assert.assertEquals;

import com.obsara.mtk.obsara.AppTest;

import java.util.HashMap;

import org.junit.Test;

public class UserTest extends AppTest {

    @Test
    public void innerPreferencesAddsSessionOnlyWhenAbsent() {
        user user = signIn(1, "carlos@example.com", "carlos123", "Carlos Ramírez");
        user.loadSessionPreferences();
        HashMap<String, String> own = new HashMap<>();
        own.put("email", "ana@example.com");
        own.put("password", "secreto");
        // The map already holds both keys, so its own values must survive.
        user.innerPreferences(own);
        assertEquals("ana@example.com", own.get("email"));
        assertEquals("secreto", own.get("password"));
        // An empty map receives the credentials stored for Carlos by signIn and loaded just above.
        HashMap<String, String> none = user.innerPreferences(new HashMap<String, String>());
        assertEquals("carlos@example.com", none.get("email"));
        assertEquals("carlos123", none.get("password"));
    }
}
