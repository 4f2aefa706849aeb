/*
 * Checks the intro dialog that appears when the money drawer item opens. Tapping its positive
 * button lets the intro appear again on the next visit, while the negative button stops it. After
 * that, the screen's directory button swaps in DirectoryFragment.
 */
package com.obsara.mtk.obsara.user.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.directory.DirectoryFragment;
import com.obsara.mtk.obsara.user.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MoneyTest extends AppTest {

    /**
     * Confirms the dialog is the intro, taps the given button and idles the main looper, so the
     * click's effects finish before the caller asserts.
     */
    private static AlertDialog introAfterTapping(AlertDialog shown, int button) {
        assertEquals("Protege tu gasto", text(shown.getWindow().getDecorView(), R.id.alertTitle));
        shown.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    @Test
    public void introUntilHiddenAndDirectoryButton() {
        signIn(2, "ana@example.com", "secreto", "Ana López");
        openDrawerItem(R.id.money);
        AlertDialog first = introAfterTapping((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        openDrawerItem(R.id.money);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        introAfterTapping(second, DialogInterface.BUTTON_NEGATIVE);
        MainActivity activity = openDrawerItem(R.id.money);
        // The latest dialog is still the second one, so no new intro was shown after the negative
        // button.
        assertSame(second, ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.BDirectory).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(activity) instanceof DirectoryFragment);
    }
}
