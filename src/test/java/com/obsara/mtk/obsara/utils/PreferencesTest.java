/*
 * Checks Preferences' initial values, changes several of them through the setters, and expects
 * destroySession to restore every value assertDefaults checks, including showing the "money"
 * message again.
 */
package com.obsara.mtk.obsara.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    /**
     * Flags are held as the strings "true" and "false", not booleans; email and password are
     * expected null rather than empty, and showMessage true for a key never hidden.
     */
    private static void assertDefaults(Preferences p) {
        assertEquals("true", p.getIsAbleToNotification());
        assertEquals("true", p.getIsAbleToTracking());
        assertEquals("true", p.getIsAbletoShowLocation());
        assertEquals("false", p.getIsAbletoBePolice());
        assertEquals("false", p.getCommercePartnerLogo());
        assertEquals("none", p.getMode());
        assertEquals(0, p.getCompanyId());
        assertNull(p.getEmail());
        assertNull(p.getPassword());
        assertFalse(p.getShortCutAdded() || p.getAddressConfigured() || p.getCommerceConfigured());
        assertTrue(p.showMessage("money"));
    }

    @Test
    public void defaultsAndDestroySessionRestoresThem() {
        Preferences p = new Preferences(RuntimeEnvironment.getApplication());
        assertDefaults(p);
        p.setEmail("ana@example.com");
        p.setPassword("secreto");
        p.setCompanyId(2);
        p.setIsAbleToNotification("false");
        p.setIsAbleToBePolice("true");
        p.setShortCutAdded(true);
        // These two setters take no argument; the test expects them to turn their flags true.
        p.setAddressConfigured();
        p.setCommerceConfigured();
        // Hiding "money" should make showMessage false for that key until destroySession.
        p.setMessageHide("money");
        assertFalse(p.showMessage("money"));
        assertTrue(p.getAddressConfigured() && p.getCommerceConfigured());
        p.destroySession();
        assertDefaults(p);
    }
}
