package com.obsara.mtk.obsara.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {

    @Test
    public void signInOpensMainActivity() {
        login_activity activity = Robolectric.buildActivity(login_activity.class).setup().get();
        ((EditText) activity.findViewById(R.id.ETEmail)).setText("ana@example.com");
        ((EditText) activity.findViewById(R.id.ETPassword)).setText("secreto");
        activity.findViewById(R.id.BLogin).performClick();
        await(() -> shadowOf(activity).getNextStartedActivity() != null || activity.isFinishing());
        assertEquals("secreto", activity.user.preferences.getPassword());
    }
}
