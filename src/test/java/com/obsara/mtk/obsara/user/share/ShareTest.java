/*
 * Opens the share drawer item and checks that its button starts a chooser wrapping a plain-text
 * send intent, whose text ends with an invite link carrying the signed-in user's id.
 */
package com.obsara.mtk.obsara.user.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.main.MainActivity;

import org.junit.Test;

public class ShareTest extends AppTest {

    @Test
    public void shareStartsChooserWithInviteText() {
        signIn(3, "luis@example.com", "luis123", "Luis Hernández");
        MainActivity activity = openDrawerItem(R.id.share);
        activity.findViewById(R.id.BShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The link ends with id=3, the id passed to signIn, so the invite is tied to the user who
        // shares it.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://pool-app.example/invitate/?id=3"));
    }
}
