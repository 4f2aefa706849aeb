/*
 * Turns coordinates into a readable address through Android's Geocoder, asking for at most one
 * match and joining its address lines with the platform line separator. Returns null when either
 * coordinate is exactly 0, and a fixed "no location information" text when the lookup fails or
 * finds nothing.
 */
package com.obsara.mtk.obsara.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UGeocoder {

    public Geocoder geocoder;

    public UGeocoder(Context context) {
        this.geocoder = new Geocoder(context);
    }

    public String getAddressByLng(Double latitude, Double longitud) {
        String response=null;
        // Both must be nonzero: (0.0, -75.0) skips the lookup and returns null.
        if (latitude!=0&&longitud!=0){
            List<Address> addressList = null;
            try {
                // Service I/O errors and out-of-range coordinates are only logged; addressList
                // stays null, which leads to the fallback text below.
                addressList = geocoder.getFromLocation(
                        latitude, longitud, 1);
            } catch (IOException e) {
                Log.d("ERROR", String.valueOf(e));
            } catch (IllegalArgumentException e) {
                Log.d("ERROR", String.valueOf(e));
            }
            try {
                if (addressList != null && addressList.size() > 0) {
                    Address address = addressList.get(0);
                    List<String> fragments = new ArrayList<>();
                    // The maximum index is inclusive, hence <=; an index of -1 adds no lines and
                    // joins to an empty string.
                    for(int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        fragments.add(address.getAddressLine(i));
                    }
                    response = TextUtils.join(System.getProperty("line.separator"), fragments);
                }else{
                    response = "Sin información sobre ubicación";
                }
            } catch (Exception e) {
                Log.d("ERROR", String.valueOf(e));
                response = "Sin información sobre ubicación";
            }
        }

        return response;
    }

}
