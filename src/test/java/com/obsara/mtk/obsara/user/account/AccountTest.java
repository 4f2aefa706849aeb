/*
 * Robolectric tests of the account screen opened from the drawer. They check that the stored
 * profile shows in the form and that saving names and phone updates the toolbar title, the drawer
 * header, the local preferences and the server's user record. They also cover a picked gallery
 * picture being uploaded, and blank fields being rejected without a request. The nested provider
 * is registered under the authority "media" by openWithGallery, which writes a real PNG before the
 * activity opens, so a pick result for item 7 or 8 resolves to that file. Server state is read
 * under the server's lock through ana, which looks at the second entry of the users array.
 */
package com.obsara.mtk.obsara.user.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.EditText;

import com.obsara.mtk.obsara.AppTest;
import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.user.main.MainActivity;
import com.obsara.mtk.obsara.utils.Preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    /** The gallery: one picture, as item 7 with its file path in MediaStore's DATA column, and as item 8 without a row. */
    public static class Gallery extends ContentProvider {
        /**
         * Shared between openWithGallery, which writes it before the provider is registered, and
         * every provider call, which reads it; it is static because Robolectric builds the
         * provider instance itself.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            // Only item 7 gets a row with the file path. Item 8 returns an empty cursor with the
            // same column, so the fragment finds no path for it.
            if (uri.getLastPathSegment().equals("7")) cursor.addRow(new Object[] {picture.getAbsolutePath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The URI is ignored, so both items open the same file; that is what lets a pick
            // without a path still be read and sent.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Signs in as user id 2 and opens the drawer's config entry, which is the account screen.
     */
    private MainActivity open() {
        signIn(2, "ana@example.com", "secreto", "Ana López");
        return openDrawerItem(R.id.config);
    }

    private static void type(Activity activity, String names, String phone) {
        ((EditText) activity.findViewById(R.id.etName)).setText(names);
        ((EditText) activity.findViewById(R.id.etCellphone)).setText(phone);
    }

    /**
     * Waits for the success toast, the sign that the save round trip finished, so later asserts
     * see both the local and the server results.
     */
    private void saveAndAwait(Activity activity) {
        activity.findViewById(R.id.btnSaveInfo).performClick();
        await(() -> "Se guardó con éxito".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Entry 1 of the users array is the user signed in by open. The null fallback lets a missing
     * key read as null, which is what the image check relies on. The lock is needed because the
     * server changes this data on its own thread.
     */
    private String ana(String key) {
        synchronized (server) {
            return server.data().optJSONArray("users").optJSONObject(1).optString(key, null);
        }
    }

    @Test
    public void showsStoredDataAndSavesNamesAndPhone() {
        MainActivity activity = open();
        assertEquals("Ana López", text(activity, R.id.etName));
        assertEquals("ana@example.com", text(activity, R.id.etEmail));
        assertEquals("5550001", text(activity, R.id.etCellphone));
        type(activity, "Ana María López", "5512121212");
        saveAndAwait(activity);
        // The toolbar title is rebuilt from the new names, not from the value read when the screen
        // opened.
        assertEquals("Cuenta de Ana María López", activity.toolbar.getTitle().toString());
        assertEquals("Ana María López", text(activity, R.id.TVNames));
        Preferences stored = new Preferences(RuntimeEnvironment.getApplication());
        assertEquals("Ana María López", stored.getNames());
        assertEquals("5512121212", stored.getPhone());
        assertEquals("Ana María López", ana("names"));
        assertEquals("5512121212", ana("phone"));
        // No picture was picked, so the save must not have added an image to the server record.
        assertNull(ana("image"));
    }

    private MainActivity openWithGallery() throws Exception {
        // A 16 by 16 PNG in a temporary file gives the provider real image bytes to serve; it is
        // removed when the JVM exits.
        Gallery.picture = File.createTempFile("pick", ".png");
        Gallery.picture.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers Gallery for the authority "media", the one used by the URIs that pickPicture
        // returns.
        Robolectric.setupContentProvider(Gallery.class, "media");
        return open();
    }

    /**
     * Clicking the picture must start an ACTION_PICK activity. Its result is then fed back as
     * RESULT_OK with a content URI ending in the given item number, so 7 resolves to a path and 8
     * does not.
     */
    private static void pickPicture(MainActivity activity, int item) {
        activity.findViewById(R.id.profilePicture).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/" + item)));
    }

    @Test
    public void galleryPickIsSentAndReturnedImageStored() throws Exception {
        MainActivity activity = openWithGallery();
        pickPicture(activity, 7);
        saveAndAwait(activity);
        String image = ana("image");
        assertNotNull(image);
        assertEquals(image, new Preferences(RuntimeEnvironment.getApplication()).getImage());
        try (InputStream in = new URL(image).openStream()) {
            // The bytes served at the image URL stored on the server must equal what the fragment
            // encoded into its byteArrayOutputStream, showing the upload sent exactly those bytes.
            assertArrayEquals(((AccountFragment) content(activity)).byteArrayOutputStream.toByteArray(), in.readAllBytes());
        }
    }

    @Test
    public void aPickWithoutItsPathIsStillSent() throws Exception {
        MainActivity activity = openWithGallery();
        pickPicture(activity, 8);
        saveAndAwait(activity);
        // Even without a DATA row, the save still ends with an image on the server.
        assertNotNull(ana("image"));
    }

    @Test
    public void emptyNameOrPhoneShowsToastAndSendsNothing() {
        MainActivity activity = open();
        // The first pair has a name made only of a space, the second an empty phone; both must be
        // refused.
        for (String[] values : new String[][] {{" ", "5512121212"}, {"Ana", ""}}) {
            type(activity, values[0], values[1]);
            // The click alone must give a count of zero from callsBy, so validation stops before
            // anything is sent.
            assertEquals(0, callsBy(() -> activity.findViewById(R.id.btnSaveInfo).performClick()));
            assertEquals("Por favor asegurate de haber ingresado los datos correctos en los campos", ShadowToast.getTextOfLatestToast());
        }
    }
}
