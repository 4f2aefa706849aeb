/*
 * Shows commerces near the device. onCreateView creates an empty list and an adapter sharing it,
 * asks for any missing location permission, and then calls getCommerces. getCommerces takes the
 * newest last-known location and sends its latitude and longitude through user.getCommerces. When
 * the reply's "s" is "1", each entry of "commerces" is appended through addCommerce, which
 * refreshes the adapter. Without a permitted, known location no request is made and the list stays
 * empty.
 */
package com.obsara.mtk.obsara.user.directory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.obsara.mtk.obsara.R;
import com.obsara.mtk.obsara.routes.routes;
import com.obsara.mtk.obsara.user.user;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectoryFragment extends Fragment {


    public List<DirectoryAttr> atributosList;
    public user user;
    public RecyclerView rv;
    public DirectoryAdapter adapter;
    public Toolbar toolbar;
    public Button BTakePicture;
    public Button BSendTripAdvise;
    public Button BTakePhoto;
    private LocationManager locationManager;
    public ProgressBar ProgressBarLoadingMenu;

    /**
     * Both location permissions; checkPermissions requests whichever of these are not yet granted.
     */
    String[] permissions = new String[]{
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_directory, container, false);

        // Created before the adapter so the adapter and addCommerce share this one list.
        atributosList = new ArrayList<DirectoryAttr>();
        user = new user(getContext());

        // Bind recycler view
        rv = view.findViewById(R.id.directoryRecyclerView);

        // Layout for recycler view
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        rv.setLayoutManager(llm);

        adapter = new DirectoryAdapter(atributosList, getContext());
        toolbar = getActivity().findViewById(R.id.toolbar);

        // Must be bound before getCommerces runs, since that method shows and hides this bar.
        ProgressBarLoadingMenu = view.findViewById(R.id.ProgressBarLoadingMenu);

        // Permission requests are answered asynchronously, so until one of them is granted
        // getLastLocation returns null and getCommerces returns without loading.
        checkPermissions();
        getLastLocation();

        // Adapter recycler view
        rv.setAdapter(adapter);

        new Thread(new Runnable() {
            @Override
            public void run() {
                getCommerces();
            }
        }).run();

        return view;
    }

    /**
     * Collects every permission from the array that is not granted and requests only those, with
     * request code 100. It returns false when a request was made and true when all are already
     * granted.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(getContext(), p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }

        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 100);
            return false;
        }
        return true;

    }

    @SuppressLint("MissingPermission")
    private Location getLastLocation() {
        Location myLocation = null;
        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // On API 23 and above, having neither fine nor coarse permission skips the lookup and
        // returns null.
        if (Build.VERSION.SDK_INT >= 23 &&
                getContext().checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && getContext().checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        } else {
            // get both providers locations
            Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location networkLocation = locationManager
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            // A provider with no cached fix counts as time 0, so it loses to any provider that has
            // one.
            long GPSLocationTime = 0;
            if (null != gpsLocation) {
                GPSLocationTime = gpsLocation.getTime();
            }

            long NetLocationTime = 0;

            if (null != networkLocation) {
                NetLocationTime = networkLocation.getTime();
            }
            // choose the more recent of the GPS and network locations
            if (0 < GPSLocationTime - NetLocationTime) {
                // GPS wins only when strictly newer: GPS at 5000 and network at 3000 gives 2000 >
                // 0, so GPS is used. Equal times or two missing fixes pick the network value,
                // which may be null.
                myLocation = gpsLocation;
            } else {
                myLocation = networkLocation;
            }
        }
        return myLocation;
    }


    /**
     * Fetches commerces for the current location. Results are appended to the list rather than
     * replacing it.
     */
    public void getCommerces() {

        Location myLocation = getLastLocation();
        // No permission or no known location yet
        if (myLocation == null) {
            return;
        }
        // Shown until the reply arrives; onSuccess hides it before checking the status.
        ProgressBarLoadingMenu.setVisibility(View.VISIBLE);
        HashMap<String, String> hashMapParams = new HashMap<>();
        hashMapParams.put("latitude", String.valueOf(myLocation.getLatitude()));
        hashMapParams.put("longitude", String.valueOf(myLocation.getLongitude()));
        user.getCommerces(new routes.VolleyCallback() {
            @Override
            public void onSuccess(final JSONObject result) throws JSONException {
                ProgressBarLoadingMenu.setVisibility(View.GONE);

                String r = result.getString("r");
                String s = result.getString("s");
                // Any status other than "1" leaves the list unchanged, with the progress bar
                // already hidden.
                if (s.equals("1")) {
                    JSONArray data = result.getJSONArray("commerces");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject commerce = data.getJSONObject(i);
                        // getString throws JSONException when a key is missing, which ends the
                        // loop; entries added before the faulty one stay in the list.
                        String commerce_id = commerce.getString("commerce_id");
                        String logo = commerce.getString("logo");
                        String name = commerce.getString("name");
                        String phone = commerce.getString("phone");
                        String activity = commerce.getString("activity");
                        String description = commerce.getString("description");
                        addCommerce(commerce_id, logo, name, phone, activity, description);
                    }

                }
            }
        }, hashMapParams);


    }

    /**
     * Wraps one commerce in a DirectoryAttr and appends it to the shared list.
     * notifyDataSetChanged rebinds every card on each call, and scheduleLayoutAnimation replays
     * the RecyclerView's layout animation on the next layout.
     */
    public void addCommerce(String commerce_id, String logo, String name, String phone, String activity, String description) {
        DirectoryAttr datos = new DirectoryAttr();
        datos.setCommerceId(commerce_id);
        datos.setPhone(phone);
        datos.setActivity(activity);
        datos.setLogo(logo);
        datos.setName(name);
        datos.setDescription(description);
        atributosList.add(datos);
        adapter.notifyDataSetChanged();
        rv.scheduleLayoutAnimation();
    }
}
