/*
 * Checks getAddressByLng against a shadowed Geocoder: the found address's lines joined by the
 * system line separator, null when either coordinate is exactly 0.0, and a fixed message when
 * nothing is found.
 */
package com.obsara.mtk.obsara.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UGeocoderTest {

    @Test
    public void addressLinesAreJoinedOrExplained() {
        UGeocoder geocoder = new UGeocoder(RuntimeEnvironment.getApplication());
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "Plaza de la Constitución");
        address.setAddressLine(1, "Centro, Ciudad de México");
        // The shadow returns this list from getFromLocation, so no real lookup runs; geocoder is a
        // field of UGeocoder visible to the test.
        shadowOf(geocoder.geocoder).setFromLocation(Collections.singletonList(address));
        assertEquals("Plaza de la Constitución" + System.lineSeparator() + "Centro, Ciudad de México",
                geocoder.getAddressByLng(19.4326, -99.1332));
        // Null is expected here even though the shadow still holds an address.
        assertNull(geocoder.getAddressByLng(0.0, -99.1332));
        assertNull(geocoder.getAddressByLng(19.4326, 0.0));
        shadowOf(geocoder.geocoder).setFromLocation(Collections.emptyList());
        assertEquals("Sin información sobre ubicación", geocoder.getAddressByLng(19.4326, -99.1332));
    }
}
